/*
 * Shows one call record's detail: a header with the name or number, the record list, and for saved
 * contacts that contact's numbers, plus buttons to call, message, or add or edit the contact. The
 * activity's arguments go to RecordsDetailPresenter.setData in onViewCreated. The presenter
 * answers through refreshRecord, refreshRecordPhone and showHeader. showHeader caches userNumber
 * and userName, which every button reads afterwards. A call passes number, busy, network and
 * permission checks before DocallEvent, which the shared handler can also trigger. Coming back
 * from the contacts app re-reads the name for the presenter.
 */
package com.evrovan.maritime.thirdmvp.main.recordspage.recorddetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdRecordDetailAdapter;
import com.evrovan.maritime.Adapter.thirdRecordPhoneAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PhoneInfo;
import com.evrovan.maritime.thirdmvp.base.BaseFragment;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.ui.MAlertDialog;
import com.evrovan.maritime.ui.thirdContactsDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.dao.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordsDetailFragment extends BaseFragment implements RecordDetailContact.View,View.OnClickListener {
    private String TAG = "RecordsDetailFragment";
    //通话记录信息 列表
    private RecyclerView RecordList;
    //通话信息对应多个联系人号码
    private RecyclerView RecordPhoneList;

    /**
     * Assigned in createPresenter; the lifecycle methods and click paths below all dereference it.
     */
    private RecordsDetailPresenter mRecordDetailPresenter;
    private thirdRecordDetailAdapter recordadpter;
    private thirdRecordPhoneAdapter recordPhoneadpter;
    //右上部分发送短信按钮文字头像、联系人姓名、拨打电话按钮
    private ImageView recorddetail_sms,recorddetail_callphone,recorddetail_contact,contact_icon;
    private TextView record_head;
    private TextView recorddetailName,contact_tv;
    private LinearLayout RecorddetailListLl;

    /**
     * Set only by showHeader, so until the presenter calls it the buttons act on null values.
     */
    private String userNumber,userName;
    /**
     * Published through ShortCut.RecordDetailHandler in onCreate so code outside this fragment can
     * resume dialing. A message whose what is 10012, the code checkPermission passes to
     * PermissionAppUtils, calls DocallEvent with the cached number. Other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           if(msg.what==10012){
               JLog.i(TAG,"收到申请录音同意权限，执行呼出");
               //如果是拨打电话的权限，走到下一步
               DocallEvent(userNumber);
           }
        }
    };

    public static RecordsDetailFragment newInstance() {
        return new RecordsDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance overwrites the static field, so the most recently created detail
        // fragment receives the resume message.
        ShortCut.RecordDetailHandler = handler;
    }
    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        RecordList = (RecyclerView) v.findViewById(R.id.recorddetail_list);
        RecorddetailListLl = (LinearLayout) v.findViewById(R.id.recorddetail_list_ll);
        RecordPhoneList = (RecyclerView) v.findViewById(R.id.recorddetail_phone_list);
        record_head = (TextView) v.findViewById(R.id.recorddetail_header);
        recorddetail_sms = (ImageView) v.findViewById(R.id.recorddetail_header_sms);
        recorddetailName = (TextView) v.findViewById(R.id.recorddetail_name);
        recorddetail_callphone = (ImageView) v.findViewById(R.id.recorddetail_header_callphone);
        recorddetail_contact = (ImageView) v.findViewById(R.id.recorddetail_header_contact);
        // contact_icon and recorddetail_contact refer to the same ImageView; showHeader swaps its
        // drawable through contact_icon.
        contact_icon = (ImageView) v.findViewById(R.id.recorddetail_header_contact);
        contact_tv = (TextView) v.findViewById(R.id.recorddetail_header_contact_tv);
        // The three header buttons share this fragment's onClick, which dispatches on view id.
        recorddetail_sms.setOnClickListener(this);
        recorddetail_callphone.setOnClickListener(this);
        recorddetail_contact.setOnClickListener(this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+TAG+" onViewCreated");
        JLog.d(TAG,"thread="+Thread.currentThread());
        JLog.d(TAG,"argument="+getArguments().getString("number"));
        // The presenter is expected to be assigned by createPresenter before this runs; the check
        // only logs, and setData below needs it.
        if(mRecordDetailPresenter==null){
            Log.d(TAG,"mRecordDetailPresenter==null");
        }
        // Adapters are attached before setData so the presenter's refresh callbacks always find an
        // adapter to reset.
        recordadpter = new thirdRecordDetailAdapter(getActivity());
        RecordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecordList.setAdapter(recordadpter);

        recordPhoneadpter = new thirdRecordPhoneAdapter(getActivity());
        RecordPhoneList.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecordPhoneList.setAdapter(recordPhoneadpter);

        // Hands the arguments, including the number key logged above, to the presenter.
        mRecordDetailPresenter.setData(getArguments());

    }
    @Override
    public void onResume() {
        super.onResume();
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - -"+TAG+" onResume");
        // The presenter's start is invoked on every resume, including after returning from the
        // dialer or contacts screens opened below.
        mRecordDetailPresenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - -"+TAG+" onPause");
    }

    @Override
    protected int bindLayout() {
        return R.layout.third_fragment_recorddetail;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Builds the presenter with the fragment's context and keeps a typed reference for the
        // detail-specific calls such as setData and message.
        mRecordDetailPresenter = new RecordsDetailPresenter(getContext());
        return mRecordDetailPresenter;
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - -"+TAG+" onHiddenChanged"+hidden);
    }

    @Override
    public void refreshRecord(List<RecordInfo> records) {
        // A null or empty list hides the whole record section. The adapter is reset only when
        // there are rows to show, so it keeps its old rows while hidden.
        if(records!=null&&records.size()!=0){
            RecorddetailListLl.setVisibility(View.VISIBLE);
            recordadpter.resetRecordDatas(records);
        }else{
            RecorddetailListLl.setVisibility(View.GONE);
        }

    }

    @Override
    public void refreshRecordPhone(List<PhoneInfo> phones) {
        // Passed straight through; unlike refreshRecord there is no null or empty check here.
        recordPhoneadpter.resetRecordPhoneDatas(phones);
    }

    @Override
    public void showHeader(String callnumber, String name) {
        JLog.i(TAG,"refresh header："+"callnumber"+callnumber+" name："+name);
        // Caching these gives the call, message and contact buttons a number and name to act on.
        userNumber = callnumber;
        userName = name;
        // An empty or null name means no contact name is known. The number becomes the title, the
        // phone list is hidden and the contact button offers adding a contact.
        if(TextUtils.isEmpty(name)){
            recorddetailName.setText(callnumber);
            record_head.setText("");
            RecordPhoneList.setVisibility(View.GONE);
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.third_recorddetail_add_icon));
            record_head.setBackground(getResources().getDrawable(R.drawable.third_recorddetail_head_icon));
            contact_tv.setText(getString(R.string.recorddetail_info_addcontact));
        }else{
            RecordPhoneList.setVisibility(View.VISIBLE);
            // Asks the presenter for the contact's numbers, which arrive later through
            // refreshRecordPhone.
            mRecordDetailPresenter.getRecodDetailPhoneData(callnumber);
            // The avatar text is the name's last character, e.g. "Anna" gives "a"; the empty check
            // above guarantees a length of at least 1.
            record_head.setText(name.substring(name.length()-1,name.length()));
            recorddetailName.setText(name);
            record_head.setBackground(getResources().getDrawable(R.drawable.third_recorddetail_head_noicon));
            contact_icon.setImageDrawable(getResources().getDrawable(R.drawable.third_recorddetail_head_edit));
            contact_tv.setText(getString(R.string.recorddetail_info_changcontact));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recorddetail_header_callphone:
                //打电话
                userNumber = ShortCut.dealPhoneNumber(userNumber);
                // When isContainspecialChar returns false, the check_phonenumber dialog is shown
                // and no call starts.
                if(!ShortCut.isContainspecialChar(userNumber)){
                    //1.判断联系人是否为X*/#
                    MAlertDialog.showFriendlyDialog(getActivity(), getResources().getString(R.string.check_phonenumber));
                }else if(ActivityCollector.isExistThisActivity(getActivity(), CallingActivity.class)
                        ||ActivityCollector.isExistThisActivity(getActivity(), CalledActivity.class)){
                    //正在被呼或者呼出的其中一个页面存在的话，就弹板子给出提示
                    thirdMOneBtnDialog onebutdialog = new thirdMOneBtnDialog(getActivity(), getResources().getString(R.string.third_dialog_title),
                            getResources().getString(R.string.calling_busy_dial_later), "知道了", new thirdMOneBtnDialog.DialogCallback() {
                        @Override
                        public void onEvent() {
                            // The dialog's single button only dismisses it.
                            return;
                        }
                    });
                    onebutdialog.show();
                }else{
                    //2.判断网络是否异常
                    if (ShortCut.OldErrinfoMap[0]!=null&&ShortCut.OldErrinfoMap[0].equals((getActivity()).getResources().getString(R.string.nonet))) {
                        //无网状态
                        NetCodeShowUtil.showAndNeJump(getActivity(), 4000002, null, null);
                    } else {
                        // Only after the number, busy and network checks pass does dialing
                        // continue, through the permission request.
                        checkPermission();
                    }
                }
                break;
            case R.id.recorddetail_header_contact:
                //新增通讯录
                if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(userNumber)){
                    Intent intent = new Intent(Intent.ACTION_EDIT,Uri.parse("content://"+ ContactsContract.AUTHORITY+"/contacts/"+ ShortCut.getRecordPhoneIdByPhoneNumber(getContext(),userNumber)));
                    // If no app handles the edit intent, fall back to inserting a new contact
                    // prefilled with name and number, request code 1.
                    if(intent.resolveActivity(getContext().getPackageManager())!=null){
                        startActivityForResult(intent,2);
                    }else{
                        Intent insertIntent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                        // Each setType replaces the previous type, so the raw_contact type is the
                        // one the intent carries.
                        insertIntent.setType("vnd.android.cursor.dir/person");
                        insertIntent.setType("vnd.android.cursor.dir/contact");
                        insertIntent.setType("vnd.android.cursor.dir/raw_contact");
                        insertIntent.putExtra(ContactsContract.Intents.Insert.PHONE, userNumber);//电话号码
                        insertIntent.putExtra(ContactsContract.Intents.Insert.NAME,userName);//联系人
                        startActivityForResult(insertIntent, 1);
                    }
                }else{
                    // Without a name, only the number is prefilled for the new contact.
                    Intent insertIntent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                    insertIntent.setType("vnd.android.cursor.dir/person");
                    insertIntent.setType("vnd.android.cursor.dir/contact");
                    insertIntent.setType("vnd.android.cursor.dir/raw_contact");
                    insertIntent.putExtra(ContactsContract.Intents.Insert.PHONE, userNumber);//电话号码
                    startActivityForResult(insertIntent, 1);
                }
                break;
            case R.id.recorddetail_header_sms:
                //发送短信
                if (ShortCut.OldErrinfoMap[0]!=null&&ShortCut.OldErrinfoMap[0].equals((getActivity()).getResources().getString(R.string.nonet))) {
                    //当前是无网状态--这个功能屏蔽
                    NetCodeShowUtil.showAndNeJump(getActivity(), 4000002, null, null);
                } else {
                    // With at least one stored number for the contact, the user picks which one to
                    // message; otherwise the cached number and name go to the presenter directly.
                    String phone_id = ShortCut.getRecordPhoneIdByPhoneNumber(getContext(), userNumber);
                    ArrayList<PhoneInfo> list = ShortCut.GetContactsPhoneType(getContext(), phone_id);
                    List<String> phonelist2send = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (PhoneInfo pinfo : list) {
                            JLog.i(TAG, "getPhone:" + pinfo.getPhone() + "getType:" + pinfo.getType());
                            //拿到联系人的列表
                            phonelist2send.add(pinfo.getPhone());
                        }
                        // false makes the chooser message the picked number instead of dialing it.
                        showContactDailog(phonelist2send, false);
                    } else {
                        mRecordDetailPresenter.message(userNumber,userName);
                    }
                }
                break;
        }
    }




    /**
     * isCall decides whether the number picked in thirdContactsDialog is dialed through call or
     * sent to the presenter's message together with the cached userName.
     */
    private void showContactDailog(List<String> list,final boolean isCall){
        for(String s:list){
            Log.i(TAG,"showContactDailog..."+s);
        }
        thirdContactsDialog dialog = new thirdContactsDialog(getContext(),list, new thirdContactsDialog.DialogCallback() {
            @Override
            public void onEvent(String selectphone) {//选择点击的
                if(isCall){
                    call(selectphone);
                } else {
                    mRecordDetailPresenter.message(selectphone,userName);
                }
            }
        });
        dialog.show();
    }


    /**
     * Reached once permission is settled, from checkPermission's onNext or from the handler's
     * 10012 message. A contact with stored numbers gets the chooser; a number with no entries is
     * dialed as is.
     */
    private void DocallEvent(String number){
        String phone_id = ShortCut.getRecordPhoneIdByPhoneNumber(getContext(),number);//传入userNumber
        ArrayList<PhoneInfo> list = ShortCut.GetContactsPhoneType(getContext(),phone_id);
        List<String> phonelist2send = new ArrayList<>();
        if(list!=null&&list.size()>0){
            for(PhoneInfo pinfo:list){
                JLog.i(TAG,"getPhone:"+pinfo.getPhone()+"getType:"+pinfo.getType());
                phonelist2send.add(pinfo.getPhone());
            }
            showContactDailog(phonelist2send,true);
        }else{
            call(number);//传入userNumber
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JLog.i(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
        // Runs for either request code, 1 for insert or 2 for edit, when resultCode is 0, the
        // value of Activity.RESULT_CANCELED. The name is re-read from contacts by the cached
        // number and passed to UpdateDBName.
        if (resultCode ==0) {
           String name = ShortCut.getRecordNameByPhoneNumber(getContext(), userNumber);
            JLog.i(TAG, "name:" + name);
            mRecordDetailPresenter.UpdateDBName(name);
        }
    }
    private void checkPermission() {
        //检查权限
        PermissionAppUtils.dealPermissson(getContext(), 10012, new PermissionAppUtils.Callback() {
            @Override
            public void onNext() {
                //授权了，直接执行下一步
                DocallEvent(userNumber);
            }
            @Override
            public void cancle() {

            }
        });
    }
    /**
     * Opens CallingActivity with the chosen number under peernumber and a come value naming this
     * screen as the origin.
     */
    public void call(String number) {
        Bundle data = new Bundle();
        data.putString("peernumber", number);
        data.putString("come","RecordDetailFragment");//是从记录详情界面打的电话
        CallingActivity.toThisActivity(getActivity(), data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs; the activity forwards the permission codes it handles to PermissionAppUtils.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JLog.i(TAG, "Fragment中的权限请求回调onRequestPermissionsResult"+requestCode);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+TAG+" onDestroy");
    }


}
