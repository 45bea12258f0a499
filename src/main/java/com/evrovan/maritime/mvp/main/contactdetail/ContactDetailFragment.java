/*
 * Shows one contact's name, photo and phone numbers and turns taps into dial or SMS requests on
 * ContactDetailPresenterImpl. The presenter is created in createPresenter, given the fragment
 * arguments in onViewCreated and started in each onResume. Once started, it calls back into
 * showContactInfo and setHeaderImage. Tapping a number in the list dials it directly. The call and
 * message buttons act on the only number, or open a bottom dialog listing all numbers and use
 * pendingAction to remember which action the chosen entry should trigger.
 */
package com.evrovan.maritime.mvp.main.contactdetail;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailFragment extends BaseFragment implements View.OnClickListener, ContactDetailView {
    private String TAG = "ContactDetailFragment";
    private ListView contactList;
    private ImageView callPhoneButton;
    private ImageView messageButton;
    private ImageView headerImage;
    private TextView nameText;
    private String contactName;
    private ContactDetailPresenterImpl presenter;
    /**
     * Replaced by the list the presenter passes to showContactInfo; the buttons and list clicks
     * read numbers from it.
     */
    private List<String> phoneNumbers = new ArrayList<>();
    private static final int ACTION_CALL = 0;
    private static final int ACTION_MESSAGE = 1;
    /**
     * -1 means no action is chosen; it is set to ACTION_CALL or ACTION_MESSAGE just before the
     * chooser dialog opens and is read when an entry is picked.
     */
    private int pendingAction = -1;

    public static ContactDetailFragment newInstance() {
        return new ContactDetailFragment();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.contactdetail_callphone:
                // With two or more numbers the user picks one in the dialog; otherwise the first
                // number is used, so a contact with a single number is dialled straight away.
                if (phoneNumbers.size() > 1) {
                    pendingAction = ACTION_CALL;
                    showNumberDialog(phoneNumbers);
                } else {
                    presenter.dial(phoneNumbers.get(0));
                }
                break;
            case R.id.contactdetail_message:
                if (phoneNumbers.size() > 1) {
                    pendingAction = ACTION_MESSAGE;
                    showNumberDialog(phoneNumbers);
                } else {
                    presenter.sendSms(phoneNumbers.get(0), contactName);
                }
                break;
        }

    }

    /**
     * Fragment创建的时候
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * View已经创建
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onViewCreated");
        JLog.d(TAG, "thread=" + Thread.currentThread());
        // presenter must already exist here, so createPresenter has to have run before the view is
        // created; the arguments carry the number list, name and contact id.
        presenter.setData(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
        // Runs on every resume, so the number list, name and photo are shown again each time the
        // screen returns to the foreground.
        presenter.start();

    }

    @Override
    public void onPause() {
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
        super.onPause();
    }

    /**
     * Fragment隐藏状态变化
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onHiddenChanged" + hidden);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }

    @Override
    protected BasePresenter createPresenter() {
        //创建和初始化Presenter
        presenter = new ContactDetailPresenterImpl(getContext());
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contactdetail;
    }

    @Override
    protected void initViews(View mView, Bundle savedInstanceState) {
        //初始化组件
        contactList = (ListView) mView.findViewById(R.id.contactdetail_list);
        headerImage = (ImageView) mView.findViewById(R.id.contactdetail_header);
        nameText = (TextView) mView.findViewById(R.id.contactdetail_name);
        callPhoneButton = (ImageView) mView.findViewById(R.id.contactdetail_callphone);
        messageButton = (ImageView) mView.findViewById(R.id.contactdetail_message);
        callPhoneButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
    }

    /*************************************************************
     ***************ContactDetailView 必须实现的方法****************
     ***************可以在presenter中调用其中的方法******************
     **************************************************************/
    @Override
    public void setHeaderImage(Bitmap photoBitmap) {
        headerImage.setImageBitmap(photoBitmap);
    }

    @Override
    public void showContactInfo(List<String> numberLists, String name) {
        // Keeps the presenter's list, so later clicks index the same entries the adapter shows.
        this.phoneNumbers = numberLists;
        this.contactName = name;
        // The placeholder is set first; start calls setHeaderImage afterwards when a photo exists,
        // so the real photo replaces it.
        Drawable headerimage = getResources().getDrawable(R.drawable.rd_people_iv);
        headerImage.setImageDrawable(headerimage);
        // A null or empty name hides the name view instead of leaving a blank line.
        if (TextUtils.isEmpty(name)) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setText(name);
        }
        JLog.d(TAG, "refreshdatasize=" + numberLists.size() + "||contactsaddr=" + numberLists.hashCode());
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(getActivity(), R.layout.contact_dailog_item, R.id.textView1, numberLists);
        contactList.setAdapter(mAdapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JLog.d(TAG, "mNumberList.get(position)=" + phoneNumbers.get(position));
                JLog.d(TAG, "position=" + position);
                // Positions map one to one onto phoneNumbers because the adapter is built from the
                // same list; taps in this list always dial and never message.
                presenter.dial(phoneNumbers.get(position));
            }
        });

    }

    private void showNumberDialog(final List<String> numberLists) {
        for (String number : numberLists) {
            JLog.i(TAG, "showContactDailog..." + number);
        }
        // Builds a new dialog on each call from the given list; the item listener performs the
        // action recorded in pendingAction and then dismisses the dialog.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.contact_detail_dailog_layout, null);
        mDialog.setView(view);
        ListView numberList = (ListView) view.findViewById(R.id.listView1);
        Button cancelbn = (Button) view.findViewById(R.id.cancel_btn);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.contact_dailog_item, R.id.textView1, numberLists);
        numberList.setAdapter(mAdapter);
        final AlertDialog showDialog = mDialog.create();
        numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If pendingAction holds neither value, picking an entry only closes the dialog.
                if (pendingAction == ACTION_CALL) {
                    presenter.dial(numberLists.get(position));
                } else if (pendingAction == ACTION_MESSAGE) {
                    presenter.sendSms(numberLists.get(position), contactName);
                }
                showDialog.dismiss();
            }
        });
        cancelbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
            }
        });

        // Touching outside the dialog or pressing the cancel button closes it without acting;
        // BOTTOM gravity anchors the dialog to the bottom of the screen.
        showDialog.setCanceledOnTouchOutside(true);
        Window window = showDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        showDialog.show();
    }

}
