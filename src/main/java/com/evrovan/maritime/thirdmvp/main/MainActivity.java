/*
 * Runs the app's main tabbed screen: a ViewPager holds four fragments, and a bottom bar of icon,
 * Lottie and label views picks between them through gotoTab, with currentIndex as the shared
 * selected position. A Handler published as ShortCut.MainHandler lets other components post the
 * what-codes declared below to refresh unread badges, show update or logout dialogs, relaunch
 * login or switch tabs. MainPresenter drives the MainContact.View callbacks for user info, ads,
 * queued popup messages and failure codes, while onCreate and onNewIntent feed launch and push
 * extras to it through getIntentData. end() detaches the static handlers, the receiver and the
 * auth service, and runs from both onDestroy and reLogin.
 */
package com.evrovan.maritime.thirdmvp.main;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.ebmsgpush.EbPushDelegate;
import com.evrovan.ebmsgpush.bean.EbPushMessage;
import com.evrovan.ebmsgpush.callback.IntentDataCallBack;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.event.HotAdEvent;
import com.evrovan.maritime.thirdmvp.login.loginbyaliauth.SecurityLoginActivity;
import com.evrovan.maritime.thirdmvp.main.contactpage.ContactFragment;
import com.evrovan.maritime.thirdmvp.main.minepage.MineFragment2;
import com.evrovan.maritime.thirdmvp.main.recordspage.RecordsFragment;
import com.evrovan.maritime.thirdmvp.main.smspage.SmsFragment;
import com.evrovan.maritime.thirdmvp.main.smspage.expandsysmsg.ExpandSysMsgActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailActivity;
import com.evrovan.maritime.thirdmvp.news.addetail.AdDetailActivity;
import com.evrovan.maritime.thirdmvp.welcome.WelcomeSimpleActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.MyViewPager;
import com.evrovan.maritime.ui.thirdContactsDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.JpushNotifySettiing;
import com.evrovan.maritime.uitl.MarketUtil;
import com.evrovan.maritime.uitl.NetBroadcastReceiver;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.NotificationsUtils;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.PushUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;
import com.evrovan.wificallingmidlibrary.bean.Order_list;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.bean.main_viewInfo;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.tools.ImageLoaderUtils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.SmsDbUtils;
import com.evrovan.wificallingmidlibrary.tools.SysMsgDbUtils;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shortcutbadger.ShortcutBadger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;


/**
 * Activity for the main screen and the view side of the MainContact contract; the base class
 * supplies the layout via getLayoutId, the presenter via createPresenter, and calls initView.
 */
public class MainActivity extends BaseSimpleActivity implements MainContact.View {

    /**
     * The four page fragments are created with the activity; their order in initContainer, not
     * these declarations, fixes each page index.
     */
    RecordsFragment recordsFragment = new RecordsFragment();
    SmsFragment mSmsFragment = new SmsFragment();
    MineFragment2 MineFragment2 = new MineFragment2();
    ContactFragment contactFragment = new ContactFragment();
    /**
     * Page list in ViewPager order: 0 MineFragment2, 1 records, 2 SMS, 3 contacts; the tab view
     * arrays and gotoTab indices use the same numbering.
     */
    private List<Fragment> fragments;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private MainPresenter mMainPresenter;
    /*
     * The {@link ViewPager} that will host the section contents.
     */
    private MyViewPager mViewPager;

    /**
     * Introduction overlay: mainIntroduce holds the drawable ids to step through and count is the
     * position shown, advanced by clicks in onClick.
     */
    private LinearLayout main_introduce_layout;
    private ImageView main_introduce_btn;
    private int[] mainIntroduce;
    private int count;
    /**
     * Rotation loaded in initView and run on the popup's loading image while a picture downloads.
     */
    private Animation operatingAnim;
    private RelativeLayout tabDialLl, tabRecordsLl, tabContactLl, tabSettingLl, tabSmsLl, tabMineRl;//icon Layout
    private ImageView tabDialIv, tabRecordsIv, tabContactIv, tabSettingIv, tabSmsIv;
    private LottieAnimationView tabDialLot, tabRecordsLot, tabContactLot, tabSmsLot;
    private TextView tabDialTv, tabRecordsTv, tabContactTv, tabSettingTv, tabSmsTv;

    String TAG = this.getClass().getSimpleName();
    /**
     * Selected page index, kept in step by gotoTab and onPageSelected; index 1 is the records
     * page, where the missed-call badge is cleared.
     */
    int currentIndex = 0;
    /**
     * Five slots, but initBottomMenu fills only indices 0 to 3, one per page.
     */
    private ImageView[] tab_Ivs = new ImageView[5];//icon
    private LottieAnimationView[] tab_lots = new LottieAnimationView[5];//lot
    private TextView[] tab_Tvs = new TextView[5];
    private boolean OperatingAnimFlag = false;
    /**
     * Off-state tab icons by page index; setOldMenu restores these when a tab loses focus.
     */
    private int[] tab_unselected_images = {R.drawable.third_tabicon_home_off,
            R.drawable.third_tabicon_sms_records_off,
            R.drawable.third_tabicon_sms_off,
            R.drawable.third_tabicon_contact_off};
    private int[] tab_selected_images = {R.drawable.third_tabicon_home_on,
            R.drawable.third_tabicon_sms_records_on,
            R.drawable.third_tabicon_sms_on,
            R.drawable.third_tabicon_contact_on};


    /**
     * Both intervals are 60000 ms, that is one minute.
     */
    private static long DELAY_TIME = 60000L;
    private static long PERIOD_TIME = 60000L;
    private String domain;
    private int currentVersionCode;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Popup-message dialog currently shown; the popup click listeners dismiss whatever this field
     * holds when they fire.
     */
    private AlertDialog dialog = null;
    /**
     * Registered in onCreate and released in unregisNetBroadcastReceiver, which nulls it so a
     * second release is skipped.
     */
    private NetBroadcastReceiver netBroadcastReceiver;
    private main_viewInfo userInfotemp = null;
    /**
     * Request code for the app-details settings screen opened from the notification hint;
     * onActivityResult routes it to onNotificationResult.
     */
    private static final int NOTIFICATIONS_STATE = 2002;
    /**
     * Message hub for the screen, stored in ShortCut.MainHandler and ShortCut.QuietModeHandler so
     * other code can post the what-codes below; end() clears its queue and nulls it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "\u4e3b\u754c\u9762\u6536\u5230\u901a\u77e5");
            if (msg.what == REFRESH_VIEW) {

                Log.d(TAG, "\u66f4\u65b0\u4e3b\u754c\u9762\u663e\u793a");
                // Unread total is missed SMS plus system messages; the badge caps its text, so 120
                // or exactly 100 shows "99+", 7 shows "7", and 0 hides the badge.
                int missSms = SmsDbUtils.getMissSmsCounts(MainActivity.this) + SysMsgDbUtils.getSysMsgCounts(MainActivity.this);
                Log.d(TAG, "shifou jieshou daoxiaoxiRECEPTION_SMS" + missSms);
                if (missSms >= 100) {
                    tvSmsNotice.setVisibility(View.VISIBLE);
                    tvSmsNotice.setText("99+");
                } else if (missSms != 0) {
                    tvSmsNotice.setVisibility(View.VISIBLE);
                    tvSmsNotice.setText(String.valueOf(missSms));
                } else {
                    tvSmsNotice.setVisibility(View.INVISIBLE);
                }
            } else if (msg.what == REFRESH_UPDATEVIEW) {
                Log.d(TAG, "\u66f4\u65b0\u4e3b\u754c\u9762\u63a5\u7ba1\u663e\u793a");

            } else if (msg.what == RECEPTION_RECORD) {
                Log.d(TAG, "shifou jieshou daoxiaoxi" + RECEPTION_RECORD);
                // Recomputes missed calls and stores the count before deciding the badge, so the
                // stored value is kept even when the records page then hides it.
                missRecords = CallRecordsProcess.getMissContactCounts(MainActivity.this);
                SharedPrefUtil.setMissContactCount(missRecords, getApplicationContext());
                Log.i(TAG, "currenttab" + currentIndex + "   ////  missRecords num" + missRecords);
                // While the records page is open the badge stays hidden and the local count
                // resets; the stored missed count is cleared only if ShortCut.isForeground reports
                // the app in the foreground.
                if (currentIndex == 1) {
                    missRecords = 0;
                    tvRecordsNotice.setVisibility(View.INVISIBLE);
                    if (ShortCut.isForeground(MainActivity.this)) {
                        CallRecordsProcess.clearMissContactCounts(MainActivity.this);
                    }
                } else if (missRecords >= 100) {
                    tvRecordsNotice.setVisibility(View.VISIBLE);
                    tvRecordsNotice.setText("99+");
                } else if (missRecords != 0) {
                    tvRecordsNotice.setVisibility(View.VISIBLE);
                    tvRecordsNotice.setText(String.valueOf(missRecords));
                } else {
                    tvRecordsNotice.setVisibility(View.INVISIBLE);
                }

            } else if (msg.what == RECEPTION_SMS) {

                // Same capped badge rule as REFRESH_VIEW: at least 100 shows "99+", any other
                // nonzero count shows the number, zero hides it.
                int missSms = SmsDbUtils.getMissSmsCounts(MainActivity.this) + SysMsgDbUtils.getSysMsgCounts(MainActivity.this);
                Log.d(TAG, "shifou jieshou daoxiaoxiRECEPTION_SMS" + missSms);
                if (missSms >= 100) {
                    tvSmsNotice.setVisibility(View.VISIBLE);
                    tvSmsNotice.setText("99+");
                } else if (missSms != 0) {
                    tvSmsNotice.setVisibility(View.VISIBLE);
                    tvSmsNotice.setText(String.valueOf(missSms));
                } else {
                    tvSmsNotice.setVisibility(View.INVISIBLE);
                }
            } else if (msg.what == REFRESH_ISUPDATE) {
                JLog.d(TAG, "\u7248\u672c\u66f4\u65b0\u5237\u65b0\u4e3b\u754c\u9762");
                // Shows the update dialog only when the message bundle carries VERSIONUPDATE set
                // to true; isMainLoaded is passed as true here, unlike the launch path in
                // onCreate.
                if (msg.getData() != null && msg.getData().containsKey(BundleKey.VERSIONUPDATE) && msg.getData().getBoolean(BundleKey.VERSIONUPDATE)) {
                    String downUrl = msg.getData().getString(BundleKey.TOMAIN_DOWNURL);
                    String tips = msg.getData().getString(BundleKey.TOMAIN_DOWNMESSAGE);
                    boolean isForce = msg.getData().getBoolean(BundleKey.TOMAIN_ISFORCE);
                    showDialogView(downUrl, tips, isForce, true);
                }
            } else if (msg.what == REFRESH_QUIETMODE) {
                // Reapplies the push notification settings through JpushNotifySettiing.
                JpushNotifySettiing.setJpushNotify(MainActivity.this);
            } else if (msg.what == AUTHSERVICE_NEEDVFC) {
                JLog.i(TAG, "mainhandler recieve msg.what=AUTHSERVICE_NEEDVFC");
                // On this code the user is told of a logout and, on confirm, sent to
                // SecurityLoginActivity with LOGOUT set, after which the saved login for the
                // current account is cleared.
                Bundle mbundle = new Bundle();
                mbundle.putBoolean(BundleKey.LOGOUT, true);
                new thirdMOneBtnDialog(MainActivity.this, getResources().getString(R.string.third_dialog_title), getResources().getString(R.string.logout_by_other_device), getResources().getString(R.string.confirm), new thirdMOneBtnDialog.DialogCallback() {
                    @Override
                    public void onEvent() {
                        SecurityLoginActivity.toThisNewActivity(MainActivity.this, mbundle);
                        UserInfoManager.clearUserLoginInfo(MainActivity.this, UserInfoManager.readAccount(MainActivity.this));
                        // The account is read again after clearing; only when it is now null or
                        // empty are all tracked activities finished and ShortCut's error info
                        // reset.
                        if (UserInfoManager.readAccount(MainActivity.this) == null || UserInfoManager.readAccount(MainActivity.this).equals("")) {
                            AppManager.finishAllActivity();
                            ActivityCollector.finishAll();
                            ActivityCollector.activities.clear();
                            ShortCut.CleanAllErrInfo();
                        }
                    }
                }).show();
            } else if (msg.what == REFRESH_RELOGIN) {
                // mPresenter comes from the base class and is cast to MainPresenter; when
                // isRelogin() holds, the welcome screen is relaunched with COMEFROM naming this
                // class.
                if (mPresenter != null) {
                    if (((MainPresenter) mPresenter).isRelogin()) {
                        JLog.e(TAG, "\u672a\u8fdb\u884c\u767b\u5f55\u64cd\u4f5c\uff0c\u91cd\u65b0\u542f\u52a8welcome\u754c\u9762");
                        Bundle remapBundle = new Bundle();
                        remapBundle.putString(BundleKey.COMEFROM, MainActivity.class.getSimpleName());
                        reLogin(remapBundle);
                    }
                }
            } else if (msg.what == TO_RECORD_TAB) {
                // Posted from elsewhere to switch to the records page; gotoTab ignores it if that
                // page is already selected.
                gotoTab(1);
            } else if (msg.what == USERMSGREPORT_PUSH) {
                JLog.i(TAG, "\u6536\u5230\u4e0b\u7ebf\u901a\u77e5\uff0c\u6267\u884c\u7528\u6237\u4fe1\u606f\u4e0a\u62a5\u63a5\u53e3");
                // Triggers the presenter's user info upload.
                mMainPresenter.userInfoUpload();
            } else if (msg.what == UNBINAUTHSERVICE) {
                // Asks the presenter to unbind its auth service.
                mMainPresenter.unbindAuthService();
            }
            // The launcher badge is refreshed after every message, whatever its what-code.
            ShortCut.setBadgeNum(MainActivity.this);
            super.handleMessage(msg);
        }
    };


    /**
     * what-codes read by handler; each value must stay distinct because the handler matches them
     * in one if-else chain, for example 111 for UNBINAUTHSERVICE against 1111 for
     * AUTHSERVICE_NEEDVFC.
     */
    public static final int RECEPTION_RECORD = 105;
    public static final int RECEPTION_SMS = 104;
    public static final int REFRESH_UPDATEVIEW = 1;
    public static final int REFRESH_VIEW = 0;
    public static final int REFRESH_MODE = 9;
    public static final int REFRESH_ISUPDATE = 106;
    public static final int REFRESH_QUIETMODE = 107;
    public static final int REFRESH_RELOGIN = 108;
    public static final int TO_RECORD_TAB = 109;
    public static final int USERMSGREPORT_PUSH = 110;
    public static final int AUTHSERVICE_NEEDVFC = 1111;
    public static final int UNBINAUTHSERVICE = 111;

    /**
     * Last missed-call count shown on the records badge; reset to 0 whenever the records page is
     * selected.
     */
    private int missRecords = 0;

    // Shows the next queued popup message once the current one is closed
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 100 is posted 500 ms after a popup is closed; showPopupmsg is called with the
            // field queue itself, and it polls the next entry only if one is left.
            if (msg.what == 100) {
                Log.i(TAG, "mpop_qu.size()" + mpop_qu.size());
                Log.i(TAG, "mpop_qu.size()" + mpop_qu.size());
                if (mpop_qu.size() > 0) {
                    showPopupmsg(mpop_qu);
                }
            }
        }
    };
    private boolean isSend = false;
    private int missSysMsg = 0;
    private boolean isGuide = false;
    /**
     * Read from the "isIntroduceFirst" preference in onCreate, then set to true by showNoPopumsg
     * and showPopupmsg; requestPermission uses it to decide whether to ask for contacts and
     * location.
     */
    private boolean isFirst = false;
    /**
     * Set in onCreate when the launch bundle asks for an update dialog.
     */
    private boolean isUpatae = false;
    /**
     * Popup messages still waiting; replaced by the queue handed to showPopupmsg, which removes
     * one entry per dialog.
     */
    private Queue<Popupmsg_list> mpop_qu = new LinkedList();
    /**
     * The back key dismisses this window first if it is showing.
     */
    private PopupWindow mPopupWindow;

    /**
     * Switching order matters: the old tab is reset while currentIndex still names it, then the
     * page and index change, then the new tab is styled. Going from 0 to 2, tab 0 gets its off
     * icon, page 2 is shown, and tab 2 plays its animation. Asking for the current tab returns at
     * once, so the animation is not replayed.
     */
    @Override
    public void gotoTab(int index) {
        if (currentIndex == index) {
            return;
        }
        setOldMenu(currentIndex);
        currentIndex = index;
        showTab(currentIndex);
        setNewMenu(currentIndex);
    }


    /**
     * Restores the off icon and colour for index and hides its animation; it notifies
     * fragments.get(currentIndex), so it must run before gotoTab updates currentIndex.
     */
    private void setOldMenu(int index) {
        tab_Ivs[index].setImageResource(tab_unselected_images[index]);//icon
        tab_Tvs[index].setTextColor(getResources().getColor(R.color.contact_quicksidebar));
        tab_Ivs[index].setVisibility(View.VISIBLE);
        tab_lots[index].setVisibility(View.INVISIBLE);
        fragments.get(currentIndex).onHiddenChanged(true);
    }

    /**
     * Swaps the tab's icon for its Lottie view and plays it, with image assets taken from the
     * "images" assets folder. Selecting the records page (index 1) also clears the missed-call
     * badge, the local and stored counts, and refreshes the launcher badge.
     */
    private void setNewMenu(int index) {
        tab_Tvs[index].setTextColor(getResources().getColor(R.color.contact_item_header_text));
        tab_lots[index].setVisibility(View.VISIBLE);
        tab_Ivs[index].setVisibility(View.GONE);
        tab_lots[index].setImageAssetsFolder("images");
        tab_lots[index].playAnimation();
        if (currentIndex == 1) {
            tvRecordsNotice.setVisibility(View.INVISIBLE);
            missRecords = 0;
            CallRecordsProcess.clearMissContactCounts(MainActivity.this);
            ShortCut.setBadgeNum(getApplicationContext());
        }
        fragments.get(currentIndex).onHiddenChanged(false);
    }

    /**
     * Jumps without the scroll animation; the page change listener then sets currentIndex to the
     * same value.
     */
    private void showTab(int index) {
        mViewPager.setCurrentItem(index, false);
    }

    /**
     * True only when the first non-empty error message equals the dialFragment_loction_success
     * string.
     */
    public boolean isState() {
        if (getResources().getString(R.string.dialFragment_loction_success).equals(getErroinfoMsg())) {
            return true;
        }
        return false;
    }

    /**
     * Scans ShortCut.OldErrinfoMap from index 0 and returns the first entry that is neither null
     * nor empty, so with slots ["", null, "x"] it returns "x"; an array with no such entry yields
     * "".
     */
    public String getErroinfoMsg() {
        for (int i = 0; i < ShortCut.OldErrinfoMap.length; i++) {
            JLog.i(TAG, "code:" + i + "errinfo:" + ShortCut.OldErrinfoMap[i]);
            if (ShortCut.OldErrinfoMap[i] != null && !ShortCut.OldErrinfoMap[i].equals("")) {
                return ShortCut.OldErrinfoMap[i];
            }
        }
        return "";
    }


    /**
     * @param ctx
     * @param bundle
     */
    public static void toThisActivity(Context ctx, Bundle bundle) {
        // Starts this screen with the optional bundle as extras; a null bundle starts it with no
        // extras.
        Intent intent = new Intent(ctx, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ctx.startActivity(intent);
    }

    /**
     * @param ctx
     * @param bundle
     */
    public static void toThisNEWActivity(Context ctx, Bundle bundle) {
        // Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity,
        // such as an application or service context.
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ctx.startActivity(intent);
    }


    /**
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Relies on initView having run before this method's later steps: getIntentData can call
        // gotoTab, which touches the tab views and the fragment list.
        super.onCreate(savedInstanceState);
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // A non-null state means the activity was recreated by the system; the welcome screen is
        // then started with CLEAR_TASK and NEW_TASK, which clears the existing task, although the
        // rest of this method still runs.
        if (savedInstanceState == null) {
            JLog.i(TAG, "savedInstanceState==null");
        } else {
            JLog.i(TAG, "savedInstanceState:" + savedInstanceState.toString());
            Intent intent = new Intent(this, WelcomeSimpleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Listens for connectivity and Wi-Fi state broadcasts for the life of the screen; end()
        // unregisters it.
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGE");
        intentFilter.addAction("android.net.conn.STATE_CHANGE");
        registerReceiver(netBroadcastReceiver, intentFilter);

        // isNewIntent is false here, so relogin extras in the launch intent are checked before
        // push data.
        getIntentData(getIntent(), false);

        // currentVersionCode is the installed package's versionCode; it is saved through
        // SharedPrefUtil.setAppVersionCode when the introduction overlay is dismissed.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            if (info.versionCode > SharedPrefUtil.getAppVersionCode(this)) {
                currentVersionCode = info.versionCode;
            } else {
                currentVersionCode = info.versionCode;
            }
            JLog.i(TAG, "shang========info.versionCode---->" + info.versionCode + "SharedPrefUtil.getAppVersionCode(MainActivity.this)---" + SharedPrefUtil.getAppVersionCode(MainActivity.this));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws, currentVersionCode keeps its default of 0.
            e.printStackTrace();
        }
        // Preferences file "opition"; a missing "isIntroduceFirst" reads as true, so a fresh
        // install counts as first run.
        sharedPreferences = getApplication().getSharedPreferences("opition", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        isFirst = sharedPreferences.getBoolean("isIntroduceFirst", true);
        // The update dialog from the launch bundle is shown only after the first run, with
        // isMainLoaded false.
        if (!isFirst) {
            if (getBundle() != null) {
                if (getBundle().containsKey(BundleKey.VERSIONUPDATE) && getBundle().getBoolean(BundleKey.VERSIONUPDATE)) {
                    String downUrl = getBundle().getString(BundleKey.TOMAIN_DOWNURL);
                    String tips = getBundle().getString(BundleKey.TOMAIN_DOWNMESSAGE);
                    boolean isForce = getBundle().getBoolean(BundleKey.TOMAIN_ISFORCE);
                    isUpatae = true;
                    showDialogView(downUrl, tips, isForce, false);
                }
            }
        }

        // Only createPresenter assigns mMainPresenter, so it must have been called before this
        // line.
        mMainPresenter.start();

        // Publishes the handler so broadcasts and other screens can post to it; onResume
        // republishes it if cleared.
        ShortCut.MainHandler = handler;
    }

    @Override
    protected void initView() {
        // Builds the pager before the bottom bar; both must exist before gotoTab is called. The
        // screen metrics read at the end are only logged.
        userInfotemp = new main_viewInfo();
        initContainer();
        initBottomMenu();
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rovate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the loading spin at a constant speed instead of easing at
        // each turn.
        operatingAnim.setInterpolator(lin);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenheight = dm.heightPixels;
        int screenwideth = dm.widthPixels;
        int densityDpi = dm.densityDpi;
        JLog.i(TAG, "screenheight:" + screenheight + " screenwideth:" + screenwideth + " densityDpi:" + densityDpi);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed MainPresenter reference in mMainPresenter besides handing it to the base
        // class as mPresenter.
        mMainPresenter = new MainPresenter(this);
        return mMainPresenter;
    }


    private void initContainer() {
        // Insertion order defines the page index that gotoTab, onClick and the tab arrays rely on.
        fragments = new ArrayList<>();
        fragments.add(MineFragment2);
        fragments.add(recordsFragment);
        fragments.add(mSmsFragment);
        fragments.add(contactFragment);

        Bundle bundle = new Bundle();
        bundle.putString("param", "MainActivity");

        mSectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager = (MyViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setScrollble(false);
        // A limit of 3 with 4 pages keeps every page alive from any position, since up to three
        // pages on each side are retained.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentIndex in step when the page changes without going through gotoTab.
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void goToActivityFromMyApplication() {

        // Expects a bundle that carries COMEFROM, whose value is compared directly. When it is
        // "MyApplication", GOTO picks the next screen: SmsDetailActivity or ExpandSysMsgActivity
        // is opened with the same bundle, while "MainActivity" or an empty GOTO stays here.
        Bundle bundle = getBundle();
        if (bundle == null) {
            return;
        }
        if (bundle.get(BundleKey.COMEFROM).equals("MyApplication")) {
            JLog.i(TAG, "goToActivityFromMyApplication");
            if (bundle.get(BundleKey.GOTO) == null || bundle.get(BundleKey.GOTO).equals("")) {
                return;
            }
            if (bundle.get(BundleKey.GOTO).equals("SmsDetailActivity")) {
                JLog.i(TAG, "goToActivityFromMyApplication---SmsDetailActivity");
                SmsDetailActivity.toThisNEWActivity(this, bundle);
            } else if (bundle.get(BundleKey.GOTO).equals("MainActivity")) {
                JLog.i(TAG, "goToActivityFromMyApplication---MainActivity");
            } else if (bundle.get(BundleKey.GOTO).equals("ExpandSysMsgActivity")) {
                JLog.i(TAG, "goToActivityFromMyApplication---ExpandSysMsgActivity");
                ExpandSysMsgActivity.toThisNEWActivity(this, bundle);
            }

        }
    }

    /**
     * @param isGuide
     */
    private void ShowIntroduceView(boolean isGuide, boolean isFirst, boolean isUpatae) {
        // First run shows three introduction images, the guide case shows one, and otherwise the
        // overlay is hidden and the current version code is stored at once.
        JLog.i(TAG, "ShowIntroduceView" + isFirst + "isGuide------>" + isGuide + "isUpatae------>" + isUpatae);
        if (isFirst) {
            mainIntroduce = new int[]{R.drawable.splash_main_one, R.drawable.splash_main_two, R.drawable.splash_main_three};
            int statusBarHeight = com.evrovan.maritime.uitl.StatusBarUtil.getStatusBarHeight(MainActivity.this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main_introduce_layout.getLayoutParams();
            // The negative top margin equal to the status bar height pulls the overlay up under
            // the status bar, which onCreate made transparent.
            params.setMargins(0, -statusBarHeight, 0, 0);
            main_introduce_layout.setLayoutParams(params);
            main_introduce_layout.setVisibility(View.VISIBLE);
            main_introduce_btn.setImageResource(mainIntroduce[0]);
        } else if (isGuide) {
            mainIntroduce = new int[]{R.drawable.splash_guide_new_wxpay};
            int statusBarHeight = com.evrovan.maritime.uitl.StatusBarUtil.getStatusBarHeight(MainActivity.this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main_introduce_layout.getLayoutParams();
            params.setMargins(0, -statusBarHeight, 0, 0);
            main_introduce_layout.setLayoutParams(params);
            main_introduce_layout.setVisibility(View.VISIBLE);
            main_introduce_btn.setImageResource(mainIntroduce[0]);
        } else {
            main_introduce_layout.setVisibility(View.GONE);
            SharedPrefUtil.setAppVersionCode(currentVersionCode, MainActivity.this);
        }

    }

    private void requestPermission() {

        // Below Android 6.0 permissions are granted at install, so contacts are read directly. On
        // later versions the first run asks for contacts (code 1000); if contacts are already
        // granted, it reads them and asks for location (code 1001); with both granted it moves on
        // to the notification check. Later runs only check notifications.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mMainPresenter.readContacts();
            getNotificationOpenState();
        } else {
            if (isFirst) {
                if (!PermissionUtils.hasReadContact(MainActivity.this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1000);
                } else {
                    mMainPresenter.readContacts();
                    if (!PermissionUtils.hasLocation(MainActivity.this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The location flag is stored as false before asking and as true when
                        // already granted.
                        SharedPrefUtil.setLocationPermissionState(false, MainActivity.this);
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
                    } else {
                        getNotificationOpenState();
                        SharedPrefUtil.setLocationPermissionState(true, MainActivity.this);
                    }


                }
            } else {
                getNotificationOpenState();
                JLog.i(TAG, "\u53ea\u7533\u8bf7\u4e86\u901a\u77e5\u6743\u9650");
            }
        }
    }

    private void getNotificationOpenState() {
        // When notifications are off, a hint dialog offers to open this app's settings page.
        if (NotificationsUtils.isNotificationEnabled(this)) {
            JLog.i(TAG, "--> showPromptDialog -- \u901a\u77e5\u6743\u9650 \u5df2\u5f00\u542f = " + "");
            if (isFirst) {

            }
        } else {
            JLog.i(TAG, "--> showPromptDialog -- \u901a\u77e5\u6743\u9650 \u672a\u5f00\u542f = " + "");
            this.showNotificationHintDialog();
        }
    }

    private void showNotificationHintDialog() {
        // The right button opens this app's details settings via a package URI and waits for the
        // result under NOTIFICATIONS_STATE; the left button takes no action.
        new thirdMTwoBtnDialog(this, getResources().getString(R.string.third_dialog_title), getResources().getString(R.string.notification_hint), getResources().getString(R.string.setting_not_permission), getResources().getString(R.string.clean_records_confirm), new thirdMTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {
                if (isFirst) {
                }

            }

            @Override
            public void onrightEvent() {
                // Open this app's system settings page
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, NOTIFICATIONS_STATE);
            }
        }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1000 is the contacts request from requestPermission; codes 1008, 1009, 1003 and
        // 10011 are passed unchanged to PermissionAppUtils.onAudioResult.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JLog.i(TAG, "MainActivity\u4e2d\u7684\u6743\u9650\u8bf7\u6c42\u7ed3\u679conRequestPermissionsResult" + requestCode);
        if (requestCode == 1000) {
            JLog.i(TAG, "\u8bfb\u53d6\u8054\u7cfb\u4eba\u6743\u9650\u8bf7\u6c42\u7ed3\u679c");
            onReadContactResult();
        }
        if (requestCode == 1008 || requestCode == 1009 ||
                requestCode == 1003 || requestCode == 10011) {
            JLog.i(TAG, "\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\u56de\u8c03");
            PermissionAppUtils.onAudioResult(this, requestCode);
        }
    }

    private void onNotificationResult() {
        JLog.i(TAG, "\u901a\u77e5\u5f00\u5173\u56de\u8c03");
        // Checked again on return from the settings screen; when notifications are now on,
        // PermissionAppUtils.dealPermissson goes on with code 1008 and reports to
        // ShortCut.MineHandler with 1008 on onNext or 10080 on cancle, each only if that handler
        // is set.
        if (NotificationsUtils.isNotificationEnabled(this)) {
            JLog.i(TAG, "-->  -- \u901a\u77e5\u6743\u9650 \u5df2\u5f00\u542f = " + "");
            PermissionAppUtils.dealPermissson(this, 1008, new PermissionAppUtils.Callback() {
                @Override
                public void onNext() {
                    if (ShortCut.MineHandler != null) {
                        ShortCut.MineHandler.sendEmptyMessage(1008);
                    }
                }

                @Override
                public void cancle() {
                    if (ShortCut.MineHandler != null) {
                        ShortCut.MineHandler.sendEmptyMessage(10080);
                    }
                }
            });

        } else {
            JLog.i(TAG, "-->  -- \u901a\u77e5\u6743\u9650 \u672a\u5f00\u542f = " + "");

        }

    }

    private void onReadContactResult() {
        JLog.i(TAG, "\u8054\u7cfb\u4eba\u6743\u9650\u56de\u8c03");
        // Stores the outcome in two flags that are always opposite: granted sets read-contact true
        // and denied false, and refusal does the reverse; contacts are loaded only when granted.
        if (PermissionUtils.hasReadContact(MainActivity.this)) {
            JLog.i(TAG, "\u5141\u8bb8\u8bfb\u53d6\u8054\u7cfb\u4eba");

            mMainPresenter.readContacts();
            SharedPrefUtil.setPermissonReadContact(true, MainActivity.this);
            SharedPrefUtil.setIsDenyReadContact(false, MainActivity.this);
        } else {
            JLog.i(TAG, "\u62d2\u7edd\u8bfb\u53d6\u8054\u7cfb\u4eba");
            SharedPrefUtil.setPermissonReadContact(false, MainActivity.this);
            SharedPrefUtil.setIsDenyReadContact(true, MainActivity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JLog.i(TAG, "onActivityResult requestCode\uff1a" + requestCode + " resultCode\uff1a" + resultCode);
        // Results from other screens: 1 returns a picked contact, 2 a picked country, and the rest
        // are permission or settings returns. Note that 1003 is handed to onAudioResult as 1009,
        // while 1008, 10011 and 10013 keep their own codes.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // With RESULT_OK the picker must return data; the cursor is moved to its first
                    // row before the phone numbers are read, and the chooser dialog opens only
                    // when more than one number exists.
                    Uri contactData = data.getData();
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    ArrayList<String> list = ShortCut.getContactPhone(MainActivity.this, cursor);
                    if (list.size() > 1) {
                        ToastUtil.show(MainActivity.this, "\u5b58\u5728\u53f7\u7801\u6570\uff1a" + list.size() + "\u9ed8\u8ba4\u9009\u62e9\u7b2c\u4e00\u4e2a");
                        showContactDailog(list);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The country name and number come from the extras "CountryName" and
                    // "CountryNumber"; only the name goes into the app bar title.
                    String Name = bundle.getString("CountryName");
                    String Number = bundle.getString("CountryNumber");
                    JLog.i(TAG, "CountryName:" + Name + "CountryNumber:" + Number);
                    mAppBarTitle.setText("\u6253\u5f80 " + Name);

                }
                break;
            case 1000:
                JLog.i(TAG, "\u4ece\u6743\u9650\u8bbe\u7f6e\u754c\u9762\u8fd4\u56de\u4e3b\u754c\u9762\uff0c\u6743\u9650\u7ed3\u679c");
                this.onReadContactResult();
                break;
            case 1003:
                PermissionAppUtils.onAudioResult(this, 1009);
                break;
            case 1008:
                PermissionAppUtils.onAudioResult(this, 1008);
                break;
            case NOTIFICATIONS_STATE:
                this.onNotificationResult();
                break;
            case 10011:
                PermissionAppUtils.onAudioResult(this, 10011);
                break;
            case 10013:
                PermissionAppUtils.onAudioResult(this, 10013);
                break;
            default:
                break;
        }
    }

    private void showContactDailog(List<String> contactphone) {
        // Logs each number and then shows thirdContactsDialog over the list.
        for (String temp : contactphone) {
            Log.i(TAG, "showContactDailog..." + temp);
        }
        thirdContactsDialog mcontactsDialog = new thirdContactsDialog(this, contactphone, new thirdContactsDialog.DialogCallback() {
            @Override
            public void onEvent(String phone) {
            }
        });
        mcontactsDialog.show();
    }

    /**
     * Minimal page fragment that inflates fragment_main_nothing; attachToRoot is false because the
     * pager adds the view to the container itself.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Returns a fresh fragment with no arguments set.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            return fragment;
        }

        public static void Resume() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main_nothing,
                    container, false);
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Serves the shared fragments list by position.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return fragments.get(0);
                case 1:
                    return fragments.get(1);
                case 2:
                    return fragments.get(2);
                case 3:
                    return fragments.get(3);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Fixed at 4, which must match the size of the fragments list built in initContainer.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 2 and 3 share the same title text.
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                case 3:
                    return "SECTION 3";
            }
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");
        // Handlers are republished only when cleared, so a handler set elsewhere is left alone.
        if (ShortCut.MainHandler == null) {
            ShortCut.MainHandler = handler;
        }
        if (ShortCut.QuietModeHandler == null) {
            ShortCut.QuietModeHandler = handler;
        }
        // Returning to the records page clears its badge and the stored missed count.
        if (currentIndex == 1) {
            tvRecordsNotice.setVisibility(View.INVISIBLE);
            CallRecordsProcess.clearMissContactCounts(MainActivity.this);
        }
        ShortCut.setBadgeNum(getApplicationContext());
        // Launcher badge count comes from ShortCut.getTotalMessage: devices matched by
        // ShortCut.isXiaoMi use ShortCut.setBadge, those matched by ShortCut.isLeShi get no call
        // here, and all others use ShortcutBadger.applyCount.
        if (ShortCut.isXiaoMi(MainActivity.this)) {
            ShortCut.setBadge(getApplicationContext(), ShortCut.getTotalMessage(getApplicationContext()));
        } else {
            if (ShortCut.isLeShi(getApplicationContext())) {

            } else {
                ShortcutBadger.applyCount(getApplicationContext(), ShortCut.getTotalMessage(getApplicationContext()));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.i(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");

    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        // The app bar is hidden on this screen.
        showNoToolbar();
    }


    /************************tab start*************************/


    protected void initBottomMenu() {
        // Binds the four tabs to array slots 0 dial, 1 records, 2 SMS and 3 contacts, matching the
        // fragment order; onClick maps the contact tab to 3 and the SMS tab to 2 for the same
        // reason.
        tabDialLl = (RelativeLayout) findViewById(R.id.radio_dial);
        tabContactLl = (RelativeLayout) findViewById(R.id.radio_contact);
        tabRecordsLl = (RelativeLayout) findViewById(R.id.radio_records);
        tabSmsLl = (RelativeLayout) findViewById(R.id.radio_sms);
        tabDialIv = (ImageView) findViewById(R.id.radio_dial_iv);
        tabRecordsIv = (ImageView) findViewById(R.id.radio_records_iv);
        tabContactIv = (ImageView) findViewById(R.id.radio_contact_iv);
        tabSmsIv = (ImageView) findViewById(R.id.radio_sms_iv);
        tabDialTv = (TextView) findViewById(R.id.radio_dial_tv);
        tabRecordsTv = (TextView) findViewById(R.id.radio_records_tv);
        tabContactTv = (TextView) findViewById(R.id.radio_contact_tv);
        tabSmsTv = (TextView) findViewById(R.id.radio_sms_tv);
        tabDialLot = (LottieAnimationView) findViewById(R.id.radio_dial_lot);
        tabRecordsLot = (LottieAnimationView) findViewById(R.id.radio_records_lot);
        tabContactLot = (LottieAnimationView) findViewById(R.id.radio_contact_lot);
        tabSmsLot = (LottieAnimationView) findViewById(R.id.radio_sms_lot);

        main_introduce_layout = (LinearLayout) findViewById(R.id.main_introduce_layout);
        main_introduce_btn = (ImageView) findViewById(R.id.main_introduce_btn);


        tab_Ivs[0] = tabDialIv;
        tab_Ivs[1] = tabRecordsIv;
        tab_Ivs[2] = tabSmsIv;
        tab_Ivs[3] = tabContactIv;

        tab_lots[0] = tabDialLot;
        tab_lots[1] = tabRecordsLot;
        tab_lots[2] = tabSmsLot;
        tab_lots[3] = tabContactLot;

        tab_Tvs[0] = tabDialTv;
        tab_Tvs[1] = tabRecordsTv;
        tab_Tvs[2] = tabSmsTv;
        tab_Tvs[3] = tabContactTv;


        // Clicks on all four tabs and on the introduction image go to this activity's onClick.
        tabDialLl.setOnClickListener(this);
        tabRecordsLl.setOnClickListener(this);
        tabContactLl.setOnClickListener(this);
        tabSmsLl.setOnClickListener(this);
        main_introduce_btn.setOnClickListener(this);

        tvRecordsNotice = (TextView) findViewById(R.id.tv_records_notice);
        tvSmsNotice = (TextView) findViewById(R.id.tv_sms_notice);
        // The initial badges use the same rule as the handler: 100 or more shows "99+", other
        // nonzero counts show the number, zero hides the badge.
        missRecords = CallRecordsProcess.getMissContactCounts(MainActivity.this);
        if (missRecords >= 100) {
            tvRecordsNotice.setVisibility(View.VISIBLE);
            tvRecordsNotice.setText("99+");
        } else if (missRecords != 0) {
            tvRecordsNotice.setVisibility(View.VISIBLE);
            tvRecordsNotice.setText(String.valueOf(missRecords));
        } else {
            tvRecordsNotice.setVisibility(View.INVISIBLE);
        }
        // The SMS total is the missed SMS count plus the system message count, queried again for
        // each comparison and for the text.
        if (SmsDbUtils.getMissSmsCounts(MainActivity.this) + SysMsgDbUtils.getSysMsgCounts(MainActivity.this) >= 100) {
            tvSmsNotice.setVisibility(View.VISIBLE);
            tvSmsNotice.setText("99+");
        } else if (SmsDbUtils.getMissSmsCounts(MainActivity.this) + SysMsgDbUtils.getSysMsgCounts(MainActivity.this) != 0) {
            tvSmsNotice.setVisibility(View.VISIBLE);
            tvSmsNotice.setText(String.valueOf(SmsDbUtils.getMissSmsCounts(MainActivity.this) + SysMsgDbUtils.getSysMsgCounts(MainActivity.this)));
        } else {
            tvSmsNotice.setVisibility(View.INVISIBLE);
        }

        // Views of the ad panel filled in by showAdDetail.
        tvIntoAddetail = (TextView) findViewById(R.id.tv_into_addetail);
        tvAddetailMessage = (TextView) findViewById(R.id.tv_addetail_message);
        tvAddetailTitle = (TextView) findViewById(R.id.tv_addetail_title);
        rlAddetail = (RelativeLayout) findViewById(R.id.rl_addetail_main);
        ivCloseAddetail = (ImageView) findViewById(R.id.iv_close_addetail);
        ivAdBackground = (ImageView) findViewById(R.id.iv_ad_background);
        rlAddetailMsg = (RelativeLayout) findViewById(R.id.rl_addetail);
    }

    /**
     * Ad picked by showAdDetail; click listeners read this field when tapped.
     */
    private Ad_list ad_list;
    private ImageView ivCloseAddetail;
    private TextView tvIntoAddetail;
    private TextView tvAddetailMessage;
    private TextView tvAddetailTitle;
    private RelativeLayout rlAddetail;
    private RelativeLayout rlAddetailMsg;
    private ImageView ivAdBackground;
    /**
     * Ads with a non-empty id, collected by showElseAdDetail.
     */
    private List<Ad_list> datas;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down handlers, the receiver and the auth binding through end().
        end();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }

    private void end() {
        // Shared by onDestroy and reLogin, so it can run twice. The receiver, the executor and the
        // handlers are null-checked and nulled, so a second run skips them; unbindAuthService is
        // called each time.
        unregisNetBroadcastReceiver();
        if (scheduled != null) {
            scheduled.shutdownNow();
            scheduled = null;
        }
        // Nulling the static handlers makes callers that check for null stop posting to this
        // screen; pending messages are dropped first.
        if (ShortCut.MainHandler != null) {
            ShortCut.MainHandler.removeCallbacksAndMessages(null);
            ShortCut.MainHandler = null;
        }
        if (ShortCut.QuietModeHandler != null) {
            ShortCut.QuietModeHandler.removeCallbacksAndMessages(null);
            ShortCut.QuietModeHandler = null;
        }
        if (ShortCut.RecordsHandler != null) {
            ShortCut.RecordsHandler.removeCallbacksAndMessages(null);
            ShortCut.RecordsHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mMainPresenter != null) {
            mMainPresenter.unbindAuthService();
        }
    }

    private ScheduledThreadPoolExecutor scheduled;
    private TextView tvRecordsNotice;
    private TextView tvSmsNotice;
    private TextView tvSysMsgNotice;

    @Override
    public void unregisNetBroadcastReceiver() {
        JLog.i(TAG, "unregisNetBroadcastReceiver");
        // The receiver is nulled after unregistering, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
            netBroadcastReceiver = null;
        } else {
            JLog.i(TAG, "NetBroadcastReceiver is null");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        JLog.i("onKeyDown", "keyCode" + keyCode);
        // Back closes the first open layer in this order: drawer, popup window, SMS edit mode, SMS
        // swipe state, records edit mode, records swipe state. Only when none applies does it move
        // the task to the background, which leaves the activity alive rather than finishing it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);

                return false;
            } else if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                return false;
            } else if (mSmsFragment != null && mSmsFragment.isshowdeletelayout) {
                SmsFragment.ShowEditMode(false);
                return false;
            } else if (mSmsFragment != null && mSmsFragment.swipState()) {
                return false;
            } else if (recordsFragment != null && recordsFragment.isshowdeletelayout) {
                RecordsFragment.ShowEditMode(false);
                return false;
            } else if (recordsFragment != null && recordsFragment.swipState()) {
                return false;
            } else {
                moveTaskToBack(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Bottom tab ids map to page indices 0, 1, 3 and 2 for dial, records, contacts and SMS.
        switch (v.getId()) {
            case R.id.radio_dial:
                gotoTab(0);
                break;
            case R.id.radio_records:
                gotoTab(1);
                break;
            case R.id.radio_contact:
                gotoTab(3);
                break;
            case R.id.radio_sms:
                gotoTab(2);
                break;
            case R.id.main_introduce_btn:
                // Each click shows the next image while one is left; with three images, clicks
                // move count to 1, then 2, and the third click hides the overlay and saves
                // isIntroduceFirst as false. A one-image guide closes on its first click.
                if (mainIntroduce != null && mainIntroduce.length > 1 && count < mainIntroduce.length - 1) {
                    count++;
                    main_introduce_btn.setImageResource(mainIntroduce[count]);
                } else {
                    main_introduce_layout.setVisibility(View.GONE);
                    mainIntroduce = null;
                    sharedPreferences = getApplication().getSharedPreferences("opition", MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    // This local isFirst only feeds the log line; the field keeps its value.
                    boolean isFirst = sharedPreferences.getBoolean("isIntroduceFirst", true);
                    JLog.i(TAG, "ShowIntroduceView" + isFirst);
                    editor.putBoolean("isIntroduceFirst", false);
                    editor.commit();
                }
                // The version code is saved on every introduction click, not only when the overlay
                // closes.
                SharedPrefUtil.setAppVersionCode(currentVersionCode, MainActivity.this);
                break;
        }
    }

    public void showNoServiceDialog() {
        JLog.i(TAG, "showNoServiceDialog!");
        // Slot 5 of ShortCut.OldErrinfoMap is compared with the SERVER3_LOGIN_HALT string; only a
        // match shows the notice through NetCodeShowUtil.
        if (ShortCut.OldErrinfoMap[5] != null && ShortCut.OldErrinfoMap[5].equals(getString(R.string.SERVER3_LOGIN_HALT))) {
            JLog.i(TAG, "\u505c\u673a\u5f39\u7a97\u63d0\u793a\u7528\u6237");
            NetCodeShowUtil.showAndNeJump(MainActivity.this, 20000027, null, null);
        } else {
            JLog.i(TAG, "ShortCut.NOSERVICE==" + ShortCut.OldErrinfoMap[5]);
        }
    }

    private void netChangeAuth(final Context context) {
        // Uses the "user" entry of the "userinfo" preferences; an empty value returns before any
        // auth call.
        SharedPreferences preferences = context.getSharedPreferences("userinfo",
                MODE_PRIVATE);
        final String bindnumber = preferences.getString("user", "");
        if (TextUtils.isEmpty(bindnumber)) {
            JLog.d(TAG, "bindnumber is null");
            return;
        }
        EbAuthDelegate.AuthloginByVfc(bindnumber, null,
                new OnAuthLoginListener() {

                    @Override
                    public void ebAuthOk(String s, String s1) {
                        JLog.d(TAG, "ebAuthOk s=" + s + "|||s1=" + s1);
                        // On success the second string is stored as the deadline for this number
                        // and error slot 1 is cancelled.
                        SharedPrefUtil.setDeadline(bindnumber, s1, context);
                        JLog.d(TAG, "savedeadline=" + SharedPrefUtil.getDeadline(context, bindnumber));
                        ShortCut.CancelErrInfo(1);
                    }

                    @Override
                    public void ebAuthFailed(int i, String s) {
                        JLog.d(TAG, "ebAuthFailed i=" + i + "|||s=" + s);
                        // On failure only this one code hands the message to ShortCut.setAuthMsg.
                        if (i == 20000011) {
                            ShortCut.setAuthMsg(s, MainActivity.this);
                        }
                    }
                });
    }


    @Override
    public void showFailReason(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showProgressDialog(boolean show, String content) {
        // true shows a progress dialog with content, false cancels it.
        if (show) {
            MProgressDialog.show(this, content);
        } else {
            MProgressDialog.cancle();
        }
    }

    /**
     * @param downloadurl
     * @param isForce
     */
    @Override
    public void showDialogView(final String downloadurl, String remindDialog, boolean isForce, boolean isMainLoaded) {
        // A forced update shows a one-button dialog that cannot be cancelled by back or outside
        // touch, and its confirm opens the URL with ACTION_VIEW and also calls MarketUtil.
        // Otherwise a two-button dialog can be dismissed, and only its right button goes to
        // MarketUtil. The URL is trimmed at click time, so it must be non-null when a button is
        // pressed.
        if (isForce) {
            thirdMOneBtnDialog mdialog = new thirdMOneBtnDialog(MainActivity.this, "\u7248\u672c\u66f4\u65b0", remindDialog, getResources().getString(R.string.confirm), new thirdMOneBtnDialog.DialogCallback() {
                @Override
                public void onEvent() {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadurl.trim())));
                    MarketUtil.toMarket(MainActivity.this, downloadurl.trim());

                }
            });
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.setCancelable(false);
            mdialog.show();
        } else {
            thirdMTwoBtnDialog mdialog = new thirdMTwoBtnDialog(MainActivity.this, "\u7248\u672c\u66f4\u65b0", remindDialog, getResources().getString(R.string.clean_records_cancle),
                    getResources().getString(R.string.confirm),
                    new thirdMTwoBtnDialog.DialogCallback() {
                        @Override
                        public void onrightEvent() {
                            MarketUtil.toMarket(MainActivity.this, downloadurl.trim());
                        }

                        @Override
                        public void onleftEvent() {
                        }
                    });
            mdialog.setCanceledOnTouchOutside(true);
            mdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }

            });
            mdialog.show();
        }
    }


    @Override
    public void showUserInfo(UserInfo userinfo) {
        // Copies balance and orders into the cached view info, then stores message limits.
        userInfotemp.setBalance(userinfo.getBalance());
        userInfotemp.setVice_balance(userinfo.getVice_balance());
        userInfotemp.setOrder_list(userinfo.getOrder_list());
        UserMsgLimitSp.setNewUserMsgLimit(userinfo, MainActivity.this);
        // Remaining minutes are the first order's calling time plus its vice calling time, so 30
        // and 15 store 45; the order list must hold at least one entry.
        UserInfoManager.setRemainMinute(getApplicationContext(), (userInfotemp.getOrder_list().get(0).getMocallingtime() + userInfotemp.getOrder_list().get(0).getVicemocallingtime()));
        // Tells the records screen, if its handler is set, to refresh with what-code 6.
        if (ShortCut.RecordsHandler != null) {
            Message msg = new Message();
            msg.what = 6;
            ShortCut.RecordsHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----TelSettingFragment.TST_UPDATATION");
        }
    }

    @Override
    public void showAdDetail(List<Ad_list> ad_detail) {
        JLog.i(TAG, "adlist :" + ad_detail.toString());
        // Among entries with a non-empty id, the last one whose ad_isshow is "1" wins; with A and
        // C shown and B not, C is chosen.
        for (int i = 0; i < ad_detail.size(); i++) {
            if (!TextUtils.isEmpty(ad_detail.get(i).getAd_id())) {
                if ("1".equals(ad_detail.get(i).getAd_isshow())) {
                    ad_list = ad_detail.get(i);
                }
            }
        }
        if (ad_list != null) {
            rlAddetail.setVisibility(View.VISIBLE);
            // Without a picture the ad is rendered as the template background plus title and
            // details, tappable on the text area; with a picture, the image is loaded over the
            // same template placeholder and the image is tappable.
            if (TextUtils.isEmpty(ad_list.getAd_pic())) {
                rlAddetailMsg.setVisibility(View.VISIBLE);
                ivAdBackground.setVisibility(View.VISIBLE);
                ivAdBackground.setBackground(getResources().getDrawable(R.drawable.adpop_template));
                tvAddetailTitle.setText(ad_list.getAd_title());
                tvAddetailMessage.setText(ad_list.getAd_details());
                rlAddetailMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every exit from the ad, whether tapping into it, closing it or having no
                        // ad, hides the panel and then calls showNoServiceDialog, so that notice
                        // comes after the ad.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", ad_list);
                        AdDetailActivity.toThisActivity(MainActivity.this, bundle);
                        rlAddetail.setVisibility(View.GONE);
                        showNoServiceDialog();
                    }
                });
            } else {
                rlAddetailMsg.setVisibility(View.GONE);
                ivAdBackground.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayItemPic(ad_list.getAd_pic(), ivAdBackground, R.drawable.adpop_template, 0);
                ivAdBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", ad_list);
                        AdDetailActivity.toThisActivity(MainActivity.this, bundle);
                        rlAddetail.setVisibility(View.GONE);
                        showNoServiceDialog();
                    }
                });
            }
            ivCloseAddetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlAddetail.setVisibility(View.GONE);
                    showNoServiceDialog();
                }
            });
        } else {
            rlAddetail.setVisibility(View.GONE);
            showNoServiceDialog();
        }

    }

    @Override
    public void showElseAdDetail(List<Ad_list> ad_detail) {
        // Keeps entries with a non-empty id and sets ShortCut.isShowAdList to whether any remain.
        datas = new ArrayList<>();
        for (int i = 0; i < ad_detail.size(); i++) {
            if (!TextUtils.isEmpty(ad_detail.get(i).getAd_id())) {
                datas.add(ad_detail.get(i));
            }
        }
        if (datas.size() == 0) {
            ShortCut.isShowAdList = false;
        } else {
            ShortCut.isShowAdList = true;
        }
    }

    @Override
    public void showNoPopumsg() {
        // Marks isFirst even when no popup exists.
        isFirst = true;
    }

    @Override
    public void showPopupmsg(Queue<Popupmsg_list> mQueue) {
        Log.i(TAG, "idcard dialogShow");
        // isFirst is set before the null and empty checks, so it changes even when nothing is
        // shown.
        isFirst = true;
        if (mQueue == null) {
            return;
        }
        if (mQueue.size() == 0) {
            return;
        }
        // The handed queue becomes the field that handler2 reads, and one entry is removed here
        // for this dialog.
        mpop_qu = mQueue;
        Log.i(TAG, "mpop_qu info" + mpop_qu.toString());
        final Popupmsg_list popup = mpop_qu.poll();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_main_dialog, null);
        LinearLayout popLl = (LinearLayout) view.findViewById(R.id.pop_ll);
        FrameLayout picUrlFl = (FrameLayout) view.findViewById(R.id.pic_url_fl);
        ImageView popLoadingIv = (ImageView) view.findViewById(R.id.pop_loading_iv);
        TextView contentTv = (TextView) view.findViewById(R.id.pop_content_tv);
        TextView titleTv = (TextView) view.findViewById(R.id.pop_title_tv);
        TextView nextTv = (TextView) view.findViewById(R.id.pop_next_tv);
        ImageView popIv = (ImageView) view.findViewById(R.id.pop_iv);
        TextView closeTv = (TextView) view.findViewById(R.id.close_tv);
        TextView closeTv1 = (TextView) view.findViewById(R.id.close_tv1);
        ImageView picUrlIv = (ImageView) view.findViewById(R.id.pic_url_iv);
        // Not cancelable, so the dialog closes only through its buttons, and those are what
        // schedule the next popup.
        builder.setCancelable(false);

        // A picture url means an image popup, otherwise a text popup
        if (popup.getPopupmsg_picurl() != null && !TextUtils.isEmpty(popup.getPopupmsg_picurl())) {
            picUrlFl.setVisibility(View.VISIBLE);
            popLl.setVisibility(View.GONE);
            closeTv1.setVisibility(View.VISIBLE);
            closeTv.setVisibility(View.GONE);
            ImageLoaderUtils.displayPicCustom(popup.getPopupmsg_picurl(), picUrlIv, R.drawable.default_banner_image, R.drawable.img_fetch_failed, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    Log.i(TAG, "onLoadingStarted s:" + s);
                    if (operatingAnim != null) {
                        // The loading spinner starts while the picture downloads and is cleared on
                        // failure or completion, only if an animation is attached.
                        popLoadingIv.startAnimation(operatingAnim);
                        mAppBarRightIcon.setEnabled(true);
                        Log.i(TAG, "onLoadingStarted startAnimation");
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Log.i(TAG, "onLoadingFailed s:" + s);
                    if (operatingAnim != null && popLoadingIv.getAnimation() != null) {
                        popLoadingIv.clearAnimation();
                        Log.i(TAG, "onLoadingFailed clearAnimation");

                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Log.i(TAG, "onLoadingComplete s:" + s);
                    if (operatingAnim != null && popLoadingIv.getAnimation() != null) {
                        popLoadingIv.clearAnimation();
                        Log.i(TAG, "onLoadingComplete clearAnimation");
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    Log.i(TAG, "onLoadingCancelled s:" + s);
                }
            });
            // Skip type "0" only closes and queues the next popup after 500 ms; "1" with an h5 URL
            // opens AdDetailActivity with web_url and the popup and leaves the dialog open, while
            // "1" without a URL acts like "0".
            if ("0".equals(popup.getPopupmsg_skiptype())) {
                JLog.i(TAG, "h5\u5f39\u7a97\uff0c\u4e0d\u8df3\u8f6c");
                picUrlIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        handler2.sendEmptyMessageDelayed(100, 500);

                    }
                });
            } else if ("1".equals(popup.getPopupmsg_skiptype())) {
                JLog.i(TAG, "h5\u5f39\u7a97\u6709\u8df3\u8f6c");
                picUrlIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (popup.getPopupmsg_h5url() == null || TextUtils.isEmpty(popup.getPopupmsg_h5url())) {
                            JLog.i(TAG, "h5\u5f39\u7a97,\u8df3\u8f6curl\uff1aPopupmsg_h5url\u4e3a\u7a7a,\u4e0d\u6267\u884c\u8df3\u8f6c");
                            dialog.dismiss();
                            handler2.sendEmptyMessageDelayed(100, 500);

                        } else {
                            JLog.i(TAG, "h5\u5f39\u7a97\uff0c\u8df3\u8f6c url :" + popup.getPopupmsg_h5url());
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", popup.getPopupmsg_h5url());
                            bundle.putSerializable("data", popup);
                            AdDetailActivity.toThisActivity(MainActivity.this, bundle);

                        }
                    }
                });
            }

        } else {
            picUrlFl.setVisibility(View.GONE);
            popLl.setVisibility(View.VISIBLE);
            contentTv.setText(popup.getPopupmsg_content());
            titleTv.setText(popup.getPopupmsg_title());
            closeTv1.setVisibility(View.GONE);
            closeTv.setVisibility(View.VISIBLE);

            // For text popups the button reads i_know for "0", empty or unknown skip types, all of
            // which just close and queue the next popup; "1" reads see_details.
            if ("0".equals(popup.getPopupmsg_skiptype())) {
                JLog.i(TAG, "\u975eh5\u5f39\u7a97\uff0c\u4e0d\u8df3\u8f6c");
                nextTv.setText(getResources().getString(R.string.i_know));
                nextTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        handler2.sendEmptyMessageDelayed(100, 500);
                    }
                });
            } else if ("1".equals(popup.getPopupmsg_skiptype())) {
                JLog.i(TAG, "\u975eh5\u5f39\u7a97\u6709\u8df3\u8f6c");

                nextTv.setText(getResources().getString(R.string.see_details));
                nextTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if ((popup.getPopupmsg_h5url() == null) || TextUtils.isEmpty(popup.getPopupmsg_h5url())) {
                            JLog.i(TAG, "\u975eh5\u5f39\u7a97,\u8df3\u8f6curl\uff1aPopupmsg_h5url\u4e3a\u7a7a,\u4e0d\u6267\u884c\u8df3\u8f6c");
                            dialog.dismiss();
                            handler2.sendEmptyMessageDelayed(100, 500);

                        } else {
                            JLog.i(TAG, "\u975eh5\u5f39\u7a97\uff0c\u8df3\u8f6c url :" + popup.getPopupmsg_h5url());
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", popup.getPopupmsg_h5url());
                            bundle.putSerializable("data", popup);
                            AdDetailActivity.toThisActivity(MainActivity.this, bundle);
                        }
                    }
                });
            } else if (TextUtils.isEmpty(popup.getPopupmsg_skiptype())) {
                JLog.i(TAG, "Popupmsg_skiptype is null");
                nextTv.setText(getResources().getString(R.string.i_know));
                nextTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        handler2.sendEmptyMessageDelayed(100, 500);

                    }
                });
            } else {
                JLog.i(TAG, "Popupmsg_skiptype is other error");
                nextTv.setText(getResources().getString(R.string.i_know));
                nextTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        handler2.sendEmptyMessageDelayed(100, 500);

                    }
                });
            }


        }
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler2.sendEmptyMessageDelayed(100, 500);

            }
        });
        closeTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler2.sendEmptyMessageDelayed(100, 500);

            }
        });
        // dialog is assigned before any click can happen, so the listeners above dismiss this
        // dialog.
        dialog = builder.create();
        dialog.show();
        // The custom view is set on the window after show() so it replaces the dialog's built-in
        // layout, and the transparent background lets the layout's own shape show.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    @Override
    public void showFailReasonCode(int code) {
        // These three failure codes wipe local app data through AppManager.cleanData.
        if ((20000148 == code) || (20000147 == code) || (20000149 == code)) {
            AppManager.cleanData(getApplicationContext());
        }
    }

    @Override
    public void notifyGetHotAd() {
        // Posted sticky so a subscriber that registers later still receives the latest HotAdEvent.
        EventBus.getDefault().postSticky(new HotAdEvent());
    }

    private void getIntentData(Intent intent, boolean isNewIntent) {
        JLog.i(TAG, "intent.getScheme():" + intent.getScheme());
        // Extras choose the start tab: a missing "gotoHomeTab" counts as true and selects page 0,
        // while false with push type "3" selects the records page.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String push_type = bundle.getString(BundleKey.PUSH_TYPE);
                boolean isGotoHomeTab = bundle.getBoolean("gotoHomeTab", true);
                JLog.i(TAG, "gotoHomeTab * * * * * * * * * * * *" + isGotoHomeTab);
                if (isGotoHomeTab) {
                    gotoTab(0);
                } else {
                    if ("3".equals(push_type)) {
                        gotoTab(1);
                    }
                }
            } else {
                JLog.e(TAG, "getIntentData bundle == null");
            }
        }
        // On a first launch, relogin extras with a non-empty "reLogin_type" go to the presenter
        // with the number and map, and the method returns before push data is read.
        if (!isNewIntent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String msgType = bundle.getString("reLogin_type");
                    String sessionkey = bundle.getString("reLogin_number");
                    HashMap<String, String> data = (HashMap<String, String>) bundle.getSerializable("reLogin_map");
                    JLog.i(TAG, "getIntentData--type-->" + msgType + "---number--->" + sessionkey);
                    if (!TextUtils.isEmpty(msgType)) {
                        mMainPresenter.delWithReLoginData(msgType, sessionkey, data, PushUtils.key);
                        return;
                    }
                }
            }
        }
        // The push SDK parses the intent with PushUtils.key; a new intent routes its extras to
        // delWithNewIntentData, a launch intent to delWithData.
        EbPushDelegate.getInstance().setIntentDataCallBack(getApplicationContext(), intent, PushUtils.key, new IntentDataCallBack() {
            @Override
            public void messageData(EbPushMessage ebPushMessage) {
                if (ebPushMessage != null) {
                    JLog.e(TAG, "ebPushMessage---->" + ebPushMessage.toString());
                    HashMap<String, String> data = ebPushMessage.getExtra();
                    if (isNewIntent) {
                        mMainPresenter.delWithNewIntentData(data, PushUtils.key);
                    } else {
                        mMainPresenter.delWithData(data, PushUtils.key);
                    }
                } else {
                    JLog.e(TAG, "ebPushMessage---->is null");
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JLog.i(TAG, "onNewIntent");
        // Intents delivered to the running screen reuse getIntentData with isNewIntent true, which
        // skips the relogin branch.
        getIntentData(intent, true);
        // Same records-page clearing as onResume, followed by a launcher badge refresh.
        if (currentIndex == 1) {
            tvRecordsNotice.setVisibility(View.INVISIBLE);

            CallRecordsProcess.clearMissContactCounts(MainActivity.this);
        }
        ShortCut.setBadgeNum(getApplicationContext());

    }

    @Override
    public void reLogin(Bundle bundle) {
        // end() runs first so this screen's handlers and receiver are detached before the welcome
        // screen starts; all tracked activities and this one are then finished.
        end();
        Intent intent = new Intent(this, WelcomeSimpleActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        ActivityCollector.finishAll();
        AppManager.finishAllActivity();
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the pager, the radio_* tab views, the badges, the ad panel, the
        // introduction overlay and drawer_layout, all looked up by id in this class.
        return R.layout.third_activity_main;
    }
}
