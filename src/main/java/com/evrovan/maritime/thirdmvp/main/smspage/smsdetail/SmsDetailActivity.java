/*
 * Hosts the SMS conversation screen: it reads number, name, iswrite and isQuery from the launching
 * intent, builds the app bar title from them and passes the same values to a SmsDetailFragment
 * placed in R.id.mcontainer. It also handles the results of the location (1001), microphone (1003)
 * and contacts (1000) permission requests. Once contacts can be read, it opens the system contact
 * picker and feeds the chosen number, with the name in brackets, into the fragment. The back icon
 * and the hardware back key go through the fragment's draft checks, which save the draft or ask
 * for confirmation before finishing. The fields number, name and iswrite are changed by
 * onNewIntent and changeTitle and read again by setupAppBar.
 */
package com.evrovan.maritime.thirdmvp.main.smspage.smsdetail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.ThirdBaseActivity;
import com.evrovan.maritime.ui.thirdContactsDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.maritime.uitl.WorkAroundUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 短信详情
 */
public class SmsDetailActivity extends ThirdBaseActivity implements View.OnLayoutChangeListener, SmsDetailFragment.FragmentListener {
    private final String TAG = SmsDetailActivity.class.getSimpleName();
    /**
     * When true the screen composes a new message: the title reads "new message" and the contact
     * icon is hidden; changeTitle sets it back to false once a recipient number is known.
     */
    private boolean iswrite;
    private String name;
    private String number;
    private boolean isQuery;
    /**
     * Request code for the contact picker; it shares onActivityResult with the permission codes
     * 1000, 1001 and 1003.
     */
    private static final int CONTACTS_FLAG = 2;
    private SmsDetailFragment smsDetailFragment;
    private int screenHeight = 0;//屏幕高度
    /**
     * Set in initView to a third of the display height, e.g. 1920 / 3 = 640 pixels; a larger jump
     * of the root view's bottom edge counts as the keyboard opening or closing.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private View activityRootView;

    /**
     * Starts the screen from an existing context; extras are copied only for a non-null bundle,
     * otherwise the fields keep their defaults (null strings, false flags).
     */
    public static void toThisActivity(Context activity, Bundle bundle){
        Intent intent = new Intent(activity, SmsDetailActivity.class);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Same as toThisActivity, but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * startActivity is called from a context that is not an Activity.
     */
    public static void toThisNEWActivity(Context activity, Bundle bundle){
        Intent intent = new Intent(activity,SmsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreate");
        // Without extras, number and name stay null and both flags stay false, so setupAppBar
        // takes the reply branch rather than the compose branch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            number = bundle.getString("number");
            name = bundle.getString("name");
            iswrite = bundle.getBoolean("iswrite", false);
            isQuery = bundle.getBoolean("isQuery", false);
            JLog.d(TAG, "number:" + number + " iswrite:" + iswrite + " isQuery" + isQuery);
        }
        setupAppBar();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so this activity supplies no presenter to the base class.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_smsdetail;
    }

    @Override
    protected void initView() {
        //调整状态栏颜色
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        //解决Windows模式下键盘挡住输入框的问题
        WorkAroundUtil.assistActivity(this.findViewById(android.R.id.content));
        // Root layout whose size changes are reported to onLayoutChange for keyboard detection.
        activityRootView = this.findViewById(R.id.smsdetail_layout);
        //获取屏幕的高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
        activityRootView.addOnLayoutChangeListener(this);

        // The fragment is looked up first so that one restored by the FragmentManager is reused
        // rather than created again; arguments are attached only to a newly created instance.
        smsDetailFragment = (SmsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.mcontainer);
        if (smsDetailFragment == null) {
            smsDetailFragment = SmsDetailFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("number", number);
            bundle.putBoolean("iswrite", iswrite);
            bundle.putBoolean("isQuery", isQuery);
            smsDetailFragment.setArguments(bundle);
        }
        //添加fragment
        if (!smsDetailFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.mcontainer, smsDetailFragment);
            transaction.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location result: if granted, the state is saved as true and auth is refreshed for the
        // stored account; if denied, it is saved as false, and when no rationale should be shown a
        // hint opens with the same code 1001, which later returns through onActivityResult.
        if (requestCode == 1001) {
            JLog.i(TAG, "获取位置权限回调");
            if (PermissionUtils.hasLocation(SmsDetailActivity.this)) {
                JLog.i(TAG, "允许获取位置");
                SharedPrefUtil.setLocationPermissionState(true,SmsDetailActivity.this);
                //允许
                PermissionUtils.refreshAuth(UserInfoManager.readAccount(SmsDetailActivity.this),
                        SmsDetailActivity.this, true);
            } else {
                SharedPrefUtil.setLocationPermissionState(false,SmsDetailActivity.this);
                JLog.i(TAG, "拒绝获取位置");
                //拒绝
                if (PermissionUtils.shouldShowLocation(SmsDetailActivity.this)) {
                    //没有勾选不再允许
                    Log.e(TAG, "位置权限返回的是true");

                } else {
                    // 这儿是勾选不再允许
                    Log.e(TAG, "位置权限返回的是false");
                    UserMsgLimitSp.requestPermissionHint(this,getResources().getString(R.string.access_location_message),1001);
                }
            }
        }
        //判断录音麦克风权限回调

        if (requestCode == 1003) {
            JLog.i(TAG, "获取麦克风权限回调");
            if (PermissionUtils.hasRecordAudio(SmsDetailActivity.this)) {
                JLog.i(TAG, "允许麦克风权限");

            } else {
                JLog.i(TAG, "拒绝麦克风权限");
                //拒绝
                if (PermissionUtils.shouldShowRecordAudio(SmsDetailActivity.this)) {
                    //没有勾选不再允许
                    Log.e(TAG, "麦克风权限返回的是true");

                } else {
                    // 这儿是勾选不再允许
                    Log.e(TAG, "麦克风权限返回的是false");
                    UserMsgLimitSp.requestPermissionHint(this,getResources().getString(R.string.record_audio_message),1003);
                }
            }
        }
        //判断读取联系人权限回调
        if (requestCode == 1000) {
            JLog.i(TAG, "读取联系人权限请求结果");
            onReadContactResult();
        }
    }

    /**
     * 获取联系人相关信息
     */
    private void getContactData() {
        // ACTION_PICK on the contacts URI lets the user choose one contact; the chosen contact's
        // URI comes back to onActivityResult under CONTACTS_FLAG.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, CONTACTS_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTACTS_FLAG:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // managedQuery ties the cursor to the activity lifecycle; moveToFirst moves to
                    // the picked contact's row before ShortCut reads its numbers.
                    Cursor cursor = this.managedQuery(uri, null, null, null, null);
                    cursor.moveToFirst();
                    List<String> phones = ShortCut.getContactPhone(this, cursor);
                    if (phones == null || phones.size() == 0) {
                        return;
                    }
                    // The display name comes from the first number only and is wrapped in brackets
                    // for appending, e.g. "12345" plus "(Name)"; an empty or null lookup becomes
                    // "".
                    String phoneNmber = phones.get(0);
                    String cname = ShortCut.getRecordNameByPhoneNumber(this, phoneNmber);//根据电话号码获取联系人名称
                    if (cname == null || cname.equals("")) {
                        cname = "";
                    } else {
                        cname = "(" + cname + ")";
                    }
                    // The HashSet removes duplicate numbers, e.g. [A, A] becomes [A] and is
                    // inserted directly, while [A, B] opens the chooser; the order of newList is
                    // not kept, and the bracketed name is appended to whichever number is used.
                    HashSet h = new HashSet(phones);
                    List<String> newList = new ArrayList<>(h);
                    Log.e(TAG, "newList----->" + newList.toString() + newList.size());
                    if (newList.size() > 1) {
                        showContactDailog(newList, cname);
                    } else {
                        smsDetailFragment.inputall(newList.get(0) + cname);
                        smsDetailFragment.hideContacts();
                    }

                } else {
                    JLog.i("ContactFragment", "回调失败");
                }
                break;
            // Cases 1003, 1000 and 1001 handle returns from the permission hint screens opened
            // with these request codes.
            case 1003:
                //获取录音权限回调
                if (PermissionUtils.hasRecordAudio(SmsDetailActivity.this)) {
                    JLog.i(TAG, "允许麦克风权限");

                } else {
                    JLog.i(TAG, "拒绝麦克风权限");

                }
                break;
            case 1000:
                //获取读联系人权限回调
                JLog.i(TAG, "从权限设置界面返回主界面，权限结果");
                onReadContactResult();
                break;
            case 1001:
                //获取定位权限回调
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    JLog.i(TAG, "允许获取位置");
                    PermissionUtils.refreshAuth(UserInfoManager.readAccount(SmsDetailActivity.this),
                            SmsDetailActivity.this, true);
                } else {
                    JLog.i(TAG, "拒绝获取位置");
                }
                break;
            default:
                break;
        }
    }

    //读取联系人权限回调
    private void onReadContactResult() {
        JLog.i(TAG, "联系人权限回调");
        //读取联系人权限回调result
        if (PermissionUtils.hasReadContact(SmsDetailActivity.this)) {
            JLog.i(TAG, "允许读取联系人");
            new MyThread().start();
            getContactData();
            SharedPrefUtil.setPermissonReadContact(true, SmsDetailActivity.this);
            //保存未勾选不再允许的状态
            SharedPrefUtil.setIsDenyReadContact(false, SmsDetailActivity.this);
        } else {
            JLog.i(TAG, "拒绝读取联系人");
            //拒绝
            SharedPrefUtil.setPermissonReadContact(false, SmsDetailActivity.this);
            //保存拒绝读取联系人的状态
            SharedPrefUtil.setIsDenyReadContact(true, SmsDetailActivity.this);
        }
    }

    /**
     * 线程读取联系人
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            Log.d(TAG, "联系人读取开始");
            ShortCut.readContacts(getApplicationContext());
            ShortCut.readContactsDetail();
            Log.d(TAG, "联系人读取完成");
        }
    }

    //隐藏键盘
    public static void hideSoftKeyboard(Activity activity) {
        // peekDecorView returns null when the window's decor is not created yet, and in that case
        // nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    @Override
    public void onClick(View v) {
        // Back icon: the keyboard is hidden first. A changed draft with a number is saved, then
        // the screen finishes. A changed draft without a number asks for confirmation: the right
        // button finishes and the left keeps the screen open. An unchanged draft finishes at once.
        switch (v.getId()) {
            case R.id.left_back_icon:
                hideSoftKeyboard(this);
                if (smsDetailFragment.IschangeDraftContect()){
                    if (!smsDetailFragment.IsPhoneNull()) {
                        smsDetailFragment.SaveContect();
                        finish();
                    } else {
                        //提示
                        new thirdMTwoBtnDialog(this, getResources().getString(R.string.third_dialog_title), "返回上一级界面，\n将不保存当前信息。", getResources().getString(R.string.clean_records_cancle), getResources().getString(R.string.clean_records_confirm), new thirdMTwoBtnDialog.DialogCallback() {
                            @Override
                            public void onrightEvent() {
                                finish();
                            }

                            @Override
                            public void onleftEvent() {
                            }
                        }).show();
                    }
                }else {
                    finish();
                }
                break;
        }

    }

    @Override
    protected void setupAppBar() {
        Log.i(TAG,"setupAppBar--iswrite"+iswrite);
        super.setupAppBar();
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);

        //显示联系人
        if (iswrite) {
            mAppBarTitle.setText(getResources().getString(R.string.new_message));
            mAppBarRightIcon.setVisibility(View.GONE);
        } else {
            mAppBarRightIcon.setVisibility(View.VISIBLE);
            mAppBarRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.sms_dt_contact));
            name = ShortCut.getRecordNameByPhoneNumber(SmsDetailActivity.this, number);
            if (name != null && !name.equals("")) {
                mAppBarTitle.setText(name);
            } else {
                mAppBarTitle.setText(number);
            }

        }

    }
    /**
     * 监听屏幕，软件盘弹起和关闭
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param oldLeft
     * @param oldTop
     * @param oldRight
     * @param oldBottom
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be nonzero, which skips the first layout pass. With keyHeight 640, a
        // bottom edge falling from 1920 to 1100 (a drop of 820) counts as the keyboard opening and
        // calls the fragment's setSelection; a rise of more than 640 counts as closing and is only
        // logged.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            Log.i(TAG, "监听到软键盘弹起...");
             smsDetailFragment.setSelection();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            Log.i(TAG, "监听到软件盘关闭...");
        }
    }
    /**
     * 选择联系人弹窗(如果联系人存在多个号码)
     *
     */
    private void showContactDailog(List<String> numberlist, final String name) {
        for(String phone:numberlist){
            Log.i(TAG,"showContactDailog..."+phone);
        }
        thirdContactsDialog dialog = new thirdContactsDialog(this, numberlist, new thirdContactsDialog.DialogCallback() {
            @Override
            public void onEvent(String number) {
                smsDetailFragment.inputall(number+name);
                smsDetailFragment.hideContacts();
            }
        });
        dialog.show();
    }

    @Override
    public void changeTitle(String smsnum) {
        number = smsnum;
        iswrite = false;
        JLog.i(TAG,"changeTitle--number"+number);
        mAppBarRightIcon.setVisibility(View.VISIBLE);
        mAppBarRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.sms_dt_contact));
        name = ShortCut.getRecordNameByPhoneNumber(SmsDetailActivity.this, number);

        if (name != null && !name.equals("")) {
            mAppBarTitle.setText(name);
        } else {
            mAppBarTitle.setText(number);
        }
    }
    //物理返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK follows the same draft rules as the back icon, but lets the default key handling
        // close the screen; the confirmation case and DEL, which is forwarded to the fragment's
        // delete, both end by returning false. Other keys get the default handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (smsDetailFragment.IschangeDraftContect()){
                    if (!smsDetailFragment.IsPhoneNull()) {
                        smsDetailFragment.SaveContect();
                        return super.onKeyDown(keyCode, event);
                    } else {
                        //提示
                        new thirdMTwoBtnDialog(this, getResources().getString(R.string.third_dialog_title), "返回上一级界面，\n将不保存当前信息。", getResources().getString(R.string.clean_records_cancle), getResources().getString(R.string.clean_records_confirm), new thirdMTwoBtnDialog.DialogCallback() {
                            @Override
                            public void onrightEvent() {
                                finish();
                            }

                            @Override
                            public void onleftEvent() {
                            }
                        }).show();
                    }
                }else {
                    return super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                smsDetailFragment.delete();
                break;
            default:
                return super.onKeyDown(keyCode, event);

        }
        return false;//不在执行按键操作,回退和软键盘关闭均消耗
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onNewIntent");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            number = bundle.getString("number");
            name = bundle.getString("name");
            iswrite = bundle.getBoolean("iswrite", false);
            isQuery = bundle.getBoolean("isQuery", false);
            JLog.d(TAG, "number:" + number + " iswrite:" + iswrite + " isQuery" + isQuery);
            if (null != smsDetailFragment){
                smsDetailFragment.onNewIntent(bundle);
            }
        }
        setupAppBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is recomputed on every resume, so a contact name saved while the screen was
        // paused appears on return.
        setupAppBar();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }
}
