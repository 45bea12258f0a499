/*
 * Shows the system-message list in a swipeable, expandable RecyclerView, with search,
 * mark-all-read, and opening a chosen message from a "msg_flag" extra. The presenter is created in
 * createPresenter, started in onCreate, and started again whenever the static handler gets
 * SHOW_UI. It answers through initData, refreshData, updateData, showSearchSms and removeData. The
 * datas field keeps the last full list, so clearing the search restores it. After loads, deletions
 * and updates, a count of messages whose isread is "1" is saved to shared preferences, and
 * MainActivity is sent RECEPTION_SMS through ShortCut.MainHandler.
 */
package com.evrovan.maritime.thirdmvp.main.smspage.expandsysmsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdSysMsgExpandRvAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.ThirdBaseActivity;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.SwipeMenuLayout;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.dao.SysMsg;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class ExpandSysMsgActivity extends ThirdBaseActivity implements ExpandSysMsgContact.View {


    /**
     * Set true once the loaded list holds fewer than 50 messages; only the load-more callback
     * reads it.
     */
    private boolean isEnd;
    private RelativeLayout ivNoSysMsg;
    private RecyclerView rvSysMsg;
    private ExpandSysMsgPresenter expandSysMsgPresenter;
    /**
     * Last full list from the presenter. Search results never replace it, so clearing the query
     * restores it. It becomes null once removeData empties the adapter.
     */
    private List<SysMsg> datas = new ArrayList<>();
    private thirdSysMsgExpandRvAdapter mAdAdapter;
    private EditText mSearchView;
    private ImageView mSearchDelView;
    private String Key;
    private final String TAG = ExpandSysMsgActivity.class.getSimpleName();
    /**
     * Index of the message whose arg1 equals msgFlag, or -1 when none matched; reset to -1 after
     * that row is opened.
     */
    private int openPositio = -1;
    /**
     * Value of the "msg_flag" extra. When it matches a message's arg1, that message is marked read
     * and expanded, and the flag is then cleared so it acts only once.
     */
    private String msgFlag;
    /**
     * Message code that makes the handler restart the presenter; other code reaches the handler
     * through ShortCut.SysMsgHandler, set in onCreate.
     */
    public static final int SHOW_UI = 103;

    /**
     * Built during construction, so handleMessage runs on the thread that created the activity;
     * any code other than SHOW_UI is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_UI:
                    Log.e(TAG,"是否接受到消息");
                    if (expandSysMsgPresenter!=null) {
                        expandSysMsgPresenter.start();
                    }
                    break;
            }
        }
    };

    /**
     * Starts the screen, copying any bundle such as one carrying "msg_flag" into the intent
     * extras.
     */
    public static void toThisActivity(Context context, Bundle args) {
        Intent intent = new Intent(context, ExpandSysMsgActivity.class);
        if (args != null){
            intent.putExtras(args);
        }
        context.startActivity(intent);

    }

    /**
     * Same as toThisActivity but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
     * an activity from a non-activity context.
     */
    public static void toThisNEWActivity(Context context, Bundle args) {
        Intent intent = new Intent(context, ExpandSysMsgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (args != null){
            intent.putExtras(args);
        }
        context.startActivity(intent);

    }

    /**
     * Closes the swipe menu held in SwipeMenuLayout's static cache, if there is one, and reports
     * whether one existed; onKeyDown uses the result.
     */
    public boolean swipState() {
        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
        if (viewCache != null) {
            viewCache.smoothClose();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // msg_flag is read before start() so that initData, when the presenter calls it, can find
        // the message to open.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            msgFlag = extras.getString("msg_flag");
        }
        JLog.i(TAG,"onCreate--------> msgFlag------>"+msgFlag);
        // Relies on createPresenter having already assigned expandSysMsgPresenter.
        expandSysMsgPresenter.start();
        // Publishes the handler so a SHOW_UI message sent elsewhere reloads this screen; onDestroy
        // clears it again.
        ShortCut.SysMsgHandler = handler;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a repeat launch of the running activity. It reads the new msg_flag and searches
        // the loaded datas for it: arg1 values "a","b","c" with flag "b" give openPositio 1, and
        // that row is then marked read and expanded. With no match, msgFlag stays set.
        super.onNewIntent(intent);
        Bundle extras2 = intent.getExtras();
        if (extras2 != null){
            msgFlag = extras2.getString("msg_flag");
        }
        // datas is null after the last row was removed, so there is nothing to match.
        if (datas==null){
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (null!=datas.get(i).getArg1()&&null!=msgFlag) {
                if (datas.get(i).getArg1().equals(msgFlag)) {
                    openPositio = i;
                    JLog.i(TAG,"openPositio---->"+openPositio);
                    break;
                }
            }
        }
        JLog.i(TAG,"onNewIntent---------> msgFlag------>"+msgFlag);
        if (!TextUtils.isEmpty(msgFlag)) {
            if (openPositio != -1) {
                // Before initData has built the adapter nothing is opened here and the flag stays
                // set.
                if (expandSysMsgPresenter!=null&&mAdAdapter!=null) {
                    JLog.i(TAG,"onNewIntent----->通过点击推送通知openPositio---->"+openPositio);
                    expandSysMsgPresenter.updateSysMsg(openPositio);
                    mAdAdapter.openCurrentItem(openPositio);
                    openPositio = -1;
                    msgFlag = null;
                }
            }
        }
    }

    @Override
    protected void initView() {
      StatusBarUtil.setStatusBarDrawableColor(ExpandSysMsgActivity.this,getResources().getColor(R.color.white));
        ivNoSysMsg =  findViewById(R.id.sysmsg_no_data_rl);
        rvSysMsg =  findViewById(R.id.rv_sysmsg);
        mSearchView =  findViewById(R.id.contact_search_view);
        mSearchDelView =  findViewById(R.id.contact_search_del_view);

        // Turning off change animations stops an updated row from cross-fading when it is redrawn.
        RecyclerView.ItemAnimator itemAnimator = rvSysMsg.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        rvSysMsg.getItemAnimator().setChangeDuration(300l);
        rvSysMsg.getItemAnimator().setMoveDuration(300l);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvSysMsg.setLayoutManager(mLayoutManager);

        // Every edit runs filterTextWatcher, which either searches or restores the full list.
        mSearchView.addTextChangedListener(filterTextWatcher);

        mSearchDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher, which already restores datas; the
                // explicit refreshData repeats that step.
                hideKeyboard();
                mSearchView.setText("");
                mSearchView.clearFocus();
                mSearchDelView.setVisibility(View.INVISIBLE);
                if (datas != null) {
                    JLog.i(TAG, " filterTextWatcher refreshData(datas)" + datas.size());
                    refreshData(datas);
                }
            }
        });
    }


    public void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Falls back to a fresh View when nothing has focus, so getWindowToken is never called on
        // null.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_expandsysmsg;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed reference for the presenter calls made throughout this class and hands the
        // same object to the base activity.
        expandSysMsgPresenter = new ExpandSysMsgPresenter(this);
        return expandSysMsgPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
            /**全部已读*/
            case R.id.right_text:
                // Mark-all-read does nothing for an empty list, or when hasRead finds no message
                // with isread "1". Otherwise a confirm dialog runs updateAllSysMsg on the right
                // button, and the left button does nothing.
                if (datas == null || datas.size() == 0) {
                    return;
                } else {
                    if (hasRead(datas)){
                        new thirdMTwoBtnDialog(ExpandSysMsgActivity.this, getResources().getString(R.string.third_dialog_title), "设置全部已读",
                                getResources().getString(R.string.clean_records_cancle), getResources().getString(R.string.confirm), new thirdMTwoBtnDialog.DialogCallback() {
                            @Override
                            public void onrightEvent() {
                                expandSysMsgPresenter.updateAllSysMsg();
                            }

                            @Override
                            public void onleftEvent() {

                            }
                        }).show();
                    }else {
                        return;
                    }

                }
                break;
        }
    }


    //检查消息中是否有未读短信
    private boolean hasRead(List<SysMsg> datas) {
        // Stops at the first message whose isread is "1": values "0","1","0" return true at index
        // 1, and an empty list returns false.
        for (int i = 0; i < datas.size(); i++) {
            if ("1".equals(datas.get(i).getIsread())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText(getResources().getString(R.string.sys_message_inner));
        mAppBarTitle.setVisibility(View.VISIBLE);
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        mAppBarRightText.setVisibility(View.VISIBLE);
        // The right text starts visible; refreshData, initData and removeData hide it whenever the
        // list is empty.
        mAppBarRightText.setText("全部已读");
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void refreshData(List<SysMsg> datasList) {
        if (datasList == null || datasList.size() == 0) {
            rvSysMsg.setVisibility(View.GONE);
            ivNoSysMsg.setVisibility(View.VISIBLE);
            mAppBarRightText.setVisibility(View.INVISIBLE);
        } else {
            rvSysMsg.setVisibility(View.VISIBLE);
            ivNoSysMsg.setVisibility(View.GONE);
            mAppBarRightText.setVisibility(View.VISIBLE);
        }
        mAdAdapter.setRefreshData(datasList);
        datas = datasList;
    }


    @Override
    public void initData(List<SysMsg> datasList) {
        datas = datasList;
        if (datasList == null || datasList.size() == 0) {
            rvSysMsg.setVisibility(View.GONE);
            ivNoSysMsg.setVisibility(View.VISIBLE);
            mAppBarRightText.setVisibility(View.INVISIBLE);
        } else {
            mAppBarRightText.setVisibility(View.VISIBLE);
            rvSysMsg.setVisibility(View.VISIBLE);
            ivNoSysMsg.setVisibility(View.GONE);
            int count = 0;
            for (SysMsg msg : datas) {
                if ("1".equals(msg.getIsread())) {
                    count++;
                }
            }

            SharedPrefUtil.setSysMsgCount(count,ExpandSysMsgActivity.this);
            // Skipped when no main handler is registered.
            if (ShortCut.MainHandler!=null) {
                Message message2 = new Message();
                message2.what = MainActivity.RECEPTION_SMS;
                ShortCut.MainHandler.sendMessage(message2);
            }

            for (int i = 0; i < datasList.size(); i++) {
                if (null!=datasList.get(i).getArg1()&&null!=msgFlag) {
                    if (datasList.get(i).getArg1().equals(msgFlag)) {
                        openPositio = i;
                        JLog.i(TAG,"refreshPositio---->"+openPositio);
                        break;
                    }
                }
            }
        }
        // A new adapter replaces any earlier one each time initData runs.
        mAdAdapter = new thirdSysMsgExpandRvAdapter(this, datasList, true);
        mAdAdapter.setSwipeEnable(true);
        mAdAdapter.setLoadingView(R.layout.sys_empty_buttom);
        mAdAdapter.setLoadFailedView(R.layout.sys_empty_buttom);
        mAdAdapter.setLoadEndView(R.layout.sys_empty_buttom);
        // For example, 30 rows set isEnd while 50 or more leave it false; a null list leaves it
        // unchanged.
        if (datasList != null && (datasList.size() < 50 || datasList.size() == 0)) {
            isEnd = true;
        }
        mAdAdapter.setOnLoadMoreListener(new thirdSysMsgExpandRvAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean has) {
                // Both branches set the same footer and call loadEnd, so this callback never
                // requests another page, whatever isEnd holds.
                if (!isEnd) {
                    Log.e(TAG,"是否加载更多");
                    mAdAdapter.setLoadEndView(R.layout.sys_empty_buttom);
                    mAdAdapter.loadEnd();
                } else {
                    Log.e(TAG,"是否加载更多");
                    mAdAdapter.setLoadEndView(R.layout.sys_empty_buttom);
                    mAdAdapter.loadEnd();

                }
            }
        });
        mAdAdapter.setOnClickListenerRemove(new thirdSysMsgExpandRvAdapter.onClickListenerRemove() {
            @Override
            public void onClickRemove(RecyclerView.ViewHolder holder, int position) {
                // Closes the row's swipe menu at once, then asks the presenter to delete the
                // message at that adapter position.
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.itemView;
                swipeMenuLayout.quickClose();
                expandSysMsgPresenter.deteleSysMsg(position);
            }
        });
        mAdAdapter.setOnClickListenerUpadte(new thirdSysMsgExpandRvAdapter.onClickListenerUpadte() {
            @Override
            public void onClickUpadte(int position) {
                expandSysMsgPresenter.updateSysMsg(position);
            }
        });
        rvSysMsg.setAdapter(mAdAdapter);

        // Runs after setAdapter so openCurrentItem acts on the attached adapter. The flag is then
        // cleared so that a later reload does not reopen the row.
        if (!TextUtils.isEmpty(msgFlag)) {
            if (openPositio != -1) {
                JLog.i(TAG, "推送刷新openPositio---->" + openPositio);
                expandSysMsgPresenter.updateSysMsg(openPositio);
                mAdAdapter.openCurrentItem(openPositio);
                openPositio = -1;
                msgFlag = null;
            }
        }

    }

    @Override
    public void removeData(int position) {
        if (mAdAdapter != null) {
            mAdAdapter.setRemoveData(position);
            if (mAdAdapter.getItemCount() == 0) {
                rvSysMsg.setVisibility(View.GONE);
                ivNoSysMsg.setVisibility(View.VISIBLE);
                mAppBarRightText.setVisibility(View.INVISIBLE);
                datas = null;
            } else {
                rvSysMsg.setVisibility(View.VISIBLE);
                ivNoSysMsg.setVisibility(View.GONE);
                mAppBarRightText.setVisibility(View.VISIBLE);
            }
        }
        if (ShortCut.MainHandler!=null) {
            Message message2 = new Message();
            message2.what = MainActivity.RECEPTION_SMS;
            ShortCut.MainHandler.sendMessage(message2);
        }

    }

    @Override
    public void updateData(List<SysMsg> datasList) {
        datas = datasList;
        if (mAdAdapter != null) {
            mAdAdapter.updateData(datas);
        }
        SharedPrefUtil.setSysMsgCount(0,ExpandSysMsgActivity.this);
        if (ShortCut.MainHandler!=null) {
            Message message2 = new Message();
            message2.what = MainActivity.RECEPTION_SMS;
            ShortCut.MainHandler.sendMessage(message2);
        }

    }

    @Override
    public void showSearchSms(List<SysMsg> sms) {
        // A null result is ignored. size() is never negative, so any non-null list, including an
        // empty one, is shown. Results go only to the adapter, which leaves datas intact.
        if (sms != null && sms.size() >= 0) {
            JLog.i(TAG, "getSearchSms:" + sms.size());
            if (mAdAdapter != null) {
                mAdAdapter.updateData(sms);
            }
        }
    }



    private TextWatcher filterTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Any non-empty text shows the clear button, but only text with non-whitespace characters
        // is searched. For example, "  " shows the button yet restores the full list.
        public void afterTextChanged(Editable s) {
            final String str = s.toString();
            if (str.length() > 0){
                mSearchDelView.setVisibility(View.VISIBLE);
            }else {
                mSearchDelView.setVisibility(View.INVISIBLE);
            }
            Key = str;
            if (str != null && str.trim().length() > 0) {
                expandSysMsgPresenter.getSearchSms(str);
            } else {
                if (datas != null) {
                    JLog.i(TAG, " filterTextWatcher refreshData(datas)" + datas.size());
                    refreshData(datas);
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(requestCode==1001){
            JLog.i(TAG,"获取位置权限回调");
            if(PermissionUtils.hasLocation(ExpandSysMsgActivity.this)){
                JLog.i(TAG,"允许获取位置");
                SharedPrefUtil.setLocationPermissionState(true,ExpandSysMsgActivity.this);
                PermissionUtils.refreshAuth(UserInfoManager.readAccount(ExpandSysMsgActivity.this),ExpandSysMsgActivity.this,true);
            }else{
                SharedPrefUtil.setLocationPermissionState(false,ExpandSysMsgActivity.this);
                JLog.i(TAG,"拒绝获取位置");
                if (PermissionUtils.shouldShowLocation(ExpandSysMsgActivity.this)) {
                    Log.e(TAG,"位置权限返回的是true");
                }else {
                    Log.e(TAG,"位置权限返回的是false");
                    UserMsgLimitSp.requestPermissionHint(ExpandSysMsgActivity.this,getResources().getString(R.string.access_location_message),1001);
                }
            }
        }
        if(requestCode==1003){
            JLog.i(TAG,"获取麦克风权限回调");
            if(PermissionUtils.hasRecordAudio(this)){
                JLog.i(TAG,"允许麦克风权限");
            }else{
                JLog.i(TAG,"拒绝麦克风权限");
                if (PermissionUtils.shouldShowRecordAudio(this)) {
                    Log.e(TAG,"麦克风权限返回的是true");
                }else {
                    Log.e(TAG,"麦克风权限返回的是false");
                    UserMsgLimitSp.requestPermissionHint(ExpandSysMsgActivity.this,getResources().getString(R.string.record_audio_message),1003);
                }

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode==1001){
            if(PermissionUtils.hasLocation(ExpandSysMsgActivity.this)){
                JLog.i(TAG,"允许获取位置");
                SharedPrefUtil.setLocationPermissionState(true,ExpandSysMsgActivity.this);
                PermissionUtils.refreshAuth(UserInfoManager.readAccount(ExpandSysMsgActivity.this),ExpandSysMsgActivity.this,true);

            }else{
                SharedPrefUtil.setLocationPermissionState(false,ExpandSysMsgActivity.this);
                JLog.i(TAG,"拒绝获取位置");

            }

        }
        if(requestCode==1003){
            JLog.i(TAG,"获取麦克风权限回调");
            if(PermissionUtils.hasRecordAudio(this)){
                JLog.i(TAG,"允许麦克风权限");

            }else{
                JLog.i(TAG,"拒绝麦克风权限");

            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("onKeyDown", "keyCode" + keyCode);
        switch (keyCode) {
            // While a swipe menu is open, back only closes it and skips super, so the activity
            // stays; a later back press finishes it.
            case KeyEvent.KEYCODE_BACK:
                if (swipState()) {
                    return false;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops pending messages and the static reference, so a late SHOW_UI cannot reach the
        // destroyed activity.
        super.onDestroy();
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (ShortCut.SysMsgHandler!=null){
            ShortCut.SysMsgHandler.removeCallbacksAndMessages(null);
            ShortCut.SysMsgHandler = null;
        }
    }
}
