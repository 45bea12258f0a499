/*
 * Shows the call history for one number, with a header holding the contact avatar, name and
 * number, plus buttons to call the number or open the SMS screen. The fragment creates its
 * RecordsDetailPresenter in createPresenter and acts as the presenter's RecordsDetailViewContract.
 * In onViewCreated it builds the list adapter and hands its arguments to the presenter, which
 * reads the number from them. Each onResume then calls presenter.start, which pushes the header
 * data through showContact and the records through showRecords. That order matters: the number
 * must be loaded and the adapter created before start runs.
 */
package com.evrovan.maritime.mvp.main.recorddetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.RecordDetailAdapter;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.wificallingmidlibrary.dao.CallRecord;

import java.util.List;

public class RecordsDetailFragment extends BaseFragment implements RecordsDetailViewContract, View.OnClickListener {
    private ListView listView;
    private ImageView headerView;
    //添加联系人
    private ImageView addContactView;
    //需要传递过来的参数number name
    private String number;
    private TextView nameView;
    //呼叫电话
    private ImageView callPhoneView;
    private TextView numberView;
    //初始化列表的Adapter
    private RecordDetailAdapter adapter;
    private RecordsDetailPresenter presenter;
    private String tag = "RecordsDetailFragment";
    private String name;

    public static RecordsDetailFragment newInstance() {
        return new RecordsDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recorddetail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        listView = (ListView) view.findViewById(R.id.recorddetail_list);
        headerView = (ImageView) view.findViewById(R.id.recorddetail_header);
        addContactView = (ImageView) view.findViewById(R.id.recorddetail_header_addcontact);
        nameView = (TextView) view.findViewById(R.id.recorddetail_name);
        callPhoneView = (ImageView) view.findViewById(R.id.recorddetail_header_callphone);
        numberView = (TextView) view.findViewById(R.id.recorddetail_number);
        addContactView.setOnClickListener(this);
        callPhoneView.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new RecordsDetailPresenter(getContext());
        return presenter;
    }

    @Override
    public void showProgress(boolean show) {

    }

    /**
     * The number and name are kept here because the SMS button later passes them to
     * presenter.openSms.
     */
    @Override
    public void showContact(String number, String name) {
        this.number = number;
        this.name = name;
        numberView.setText(number);
        // The placeholder image is set first and then replaced when ContactUtils finds an avatar
        // bitmap for the number.
        headerView.setImageDrawable(this.getResources().getDrawable(R.drawable.rd_people_iv));
        Bitmap bitmap = ContactUtils.getContactAvatar(number, this.getActivity());
        if (bitmap != null) {
            headerView.setImageBitmap(bitmap);
        } else {
            headerView.setImageDrawable(this.getResources().getDrawable(R.drawable.rd_people_iv));
        }

        // An empty or null name hides the name row, leaving only the number visible.
        if (TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.GONE);

        } else {
            nameView.setText(name);
        }
    }


    @Override
    public void showRecords(List<CallRecord> records) {
        adapter.setRecords(records);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recorddetail_header_callphone:
                presenter.callPhone();
                break;
            case R.id.recorddetail_header_addcontact:
                // ContactUtils.netState is a shared array whose first element holds the network
                // state. When it equals the nonet string, the error code goes to NetErrorHandler
                // instead of opening the SMS screen.
                String[] info = ContactUtils.netState;
                if (info[0] != null && info[0].equals(this.getResources().getString(R.string.nonet))) {
                    NetErrorHandler.handleNetCode(getContext(), 4000002, null, null);
                } else {
                    // This uses the number and name stored by the last showContact call.
                    presenter.openSms(number, name);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onHiddenChanged" + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onResume");
        // start runs on every resume, so the contact header and the record list reload each time
        // the fragment returns to the foreground.
        presenter.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //早于onResume run after the onCreateView()
        super.onViewCreated(view, savedInstanceState);
        JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onViewCreated");
        JLog.d(tag, "thread=" + Thread.currentThread());
        // This assumes the arguments are non-null, since the activity sets them when it creates
        // the fragment.
        JLog.d(tag, "argument=" + this.getArguments().getString("number"));
        if (presenter == null) {
            Log.d(tag, "mRecordDetailPresenter==null");
        }
        //初始化列表
        adapter = new RecordDetailAdapter(this.getActivity());
        listView.setAdapter(adapter);
        // This must run before start so that the presenter's number is set before the contact
        // lookup and the record query.
        presenter.loadArguments(this.getArguments());
    }


}
