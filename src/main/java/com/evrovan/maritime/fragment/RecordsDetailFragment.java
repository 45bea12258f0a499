/*
 * Shows the details of past calls with one peer number, which arrives in the "param" argument.
 * onCreateView inflates the layout, reads the argument and binds the views, in that order. Each
 * onResume starts an AsyncTask whose onPostExecute, on the main thread, fills the header from the
 * first entry of records and binds a new RecordDetailAdapter to the list. The call button hands
 * the peer number to CallingActivity.
 */
package com.evrovan.maritime.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.RecordDetailAdapter;
import com.evrovan.maritime.model.CallRecord2;
import com.evrovan.maritime.mvp.call.calling.CallingActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RecordsDetailFragment extends Fragment {

    private View rootView;

    private RecordDetailAdapter adapter;        //列表数据适配器

    /**
     * Starts as "" so the text views have a value when the fragment has no arguments; a Bundle
     * without "param" still replaces it with null.
     */
    private String peerNumber = "";

    private ImageView headerImage;              //头像

    private TextView headerName;                //通话单方姓名
    private TextView numberText;                //联系人号码

    private ImageView addContactButton;         //添加到联系人按钮

    private ImageView callButton;               //拨打按钮

    private ImageView callTypeIcon;             //通话类型图标

    private TextView durationText;              //时长

    private TextView dateText;                  //显示通话时间

    private ListView recordList;                //通话记录列表


    /**
     * Only element 0 is read, to fill the header; an empty list leaves the header views as
     * inflated.
     */
    private ArrayList<CallRecord2> records = new ArrayList<>();

    /**
     * Holds the most recent load; every onResume creates and executes a new task in its place.
     */
    AsyncTask loadTask;

    public RecordsDetailFragment() {
        // Required empty public constructor
    }

    /**
     * 跳转到通话界面
     * @param callednum
     */
    private void callPeer(String callednum) {
        // Needs the fragment to be attached, since getActivity supplies the Intent's context; the
        // number travels under the extra key "peernumber".
        Intent intent2 = new Intent(getActivity(), CallingActivity.class);
        intent2.putExtra("peernumber", callednum);
        startActivity(intent2);
    }

    private void loadRecords()
    {
        // doInBackground returns null, so all the work is in onPostExecute, which touches views
        // and must run on the main thread.
        loadTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // The guard keeps get(0) from throwing IndexOutOfBoundsException when the list is
                // empty.
                if (!records.isEmpty()) {
                    showRecord(records.get(0));
                }
                int temp=records.size();

                Log.i("AsyncTask","recordDate.size();:"  +records.size());

                // Each run makes the list visible and binds a newly built adapter, which is given
                // only the context and not records.
                recordList.setVisibility(View.VISIBLE);
                //更新adapter
                adapter = new RecordDetailAdapter(getActivity());
                recordList.setAdapter(adapter);
            }
        };
        loadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_recorddetail, container, false);

        if (getArguments() != null) {
            // Must run before initViews, because initViews writes peerNumber into headerName.
            peerNumber = getArguments().getString("param");
        }

        // initViews must come before setText, since numberText stays null until it is looked up.
        initViews(rootView);
        numberText.setText(peerNumber);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because the load runs on every resume, returning to this screen rebuilds the header and
        // the adapter.
        loadRecords();
    }




    private void showRecord(CallRecord2 record)
    {
        // The header always shows the same fixed drawable, whichever record is passed in.
        headerImage.setImageDrawable(getResources().getDrawable(R.drawable.record_item_head));

        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        durationText.setText(record.getDuration());

        //刷新通话类型
        switch (record.getType()) {
            // Types 1, 2 and 3 pick the incoming, outgoing and missed icons; any other value
            // leaves the icon unchanged.
            case 1:
                callTypeIcon.setImageResource(R.drawable.record_calltype_incoming);
                break;
            case 2:
                callTypeIcon.setImageResource(R.drawable.record_calltype_out);
                break;
            case 3:
                callTypeIcon.setImageResource(R.drawable.record_calltype_missed);
            default:
                break;
        }

        //拨打电话按钮  callphone
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials peerNumber from the arguments, not a number taken from the record.
                callPeer(peerNumber);
            }
        });

        // Shows a 24-hour time to the second, formatted in the device's default locale and time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTime = dateFormat.format(record.getDate());

        dateText.setText(beginTime);
    }




    private void initViews(View view) {
        recordList = (ListView) view.findViewById(R.id.recorddetail_list);
        headerImage = (ImageView) view.findViewById(R.id.recorddetail_header);

        addContactButton = (ImageView) view.findViewById(R.id.recorddetail_header_addcontact);

        callButton = (ImageView) view.findViewById(R.id.recorddetail_header_callphone);

        dateText = (TextView) view.findViewById(R.id.recorddetail_item_data);             //显示通话时间

        durationText = (TextView) view.findViewById(R.id.recorddetail_item_druation);             //显示通话时长

        callTypeIcon = (ImageView) view.findViewById(R.id.recorddetail_calltype_iv);             //通话类型图标

        headerName = (TextView) view.findViewById(R.id.recorddetail_name);
        numberText = (TextView) view.findViewById(R.id.recorddetail_number);

        // The name field is filled with the number, so both header lines show peerNumber.
        headerName.setText(peerNumber);
    }

}
