/*
 * Runs a fixed series of network checks on one screen, showing a pass or fail mark for each row
 * and an overall result in the header. Each step has a start method that shows a looping animation
 * and launches the check, and a check method that draws the outcome. Checks that run on worker
 * threads or in callbacks report through RefreshLog, which queues a Message for the Handler on the
 * main thread. The Handler runs the steps in order: Wi-Fi details after the location permission,
 * stored account info, a ping to one host, a ping to a second host, then an authentication call.
 * Each step starts only after the previous result is drawn, so a failure never stops the series,
 * but any failure clears the shared wififalg that decides the header. The last message fills the
 * log panel from net_info, user_info and logLists and shows the refresh button again.
 */
package com.evrovan.maritime.thirdmvp.test;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.uitl.NetMobileUtils;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.wificallingmidlibrary.model.AppserverLoader;
import com.evrovan.wificallingmidlibrary.model.PortalLoader;
import com.evrovan.wificallingmidlibrary.netbyokhttp.Api;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckNetActivity extends BaseSimpleActivity {

    PortalLoader portalLoader = new PortalLoader();
    AppserverLoader appserverLoader = new AppserverLoader();
    OtherProcess otherProcess = new OtherProcess(this);
    private final String TAG = CheckNetActivity.class.getSimpleName();

    /**
     * net_info_tv, user_info_tv and net_log form the log panel, filled only by AssembleLog at the
     * end of the series. net_info is written on the GetNetInfo worker thread and user_info by
     * initUserInfo.
     */
    TextView net_info_tv, user_info_tv, net_log;
    String net_info, user_info;

    /**
     * Each code marks the result of one step; the Handler draws that step's row and then starts
     * the next one. Ping is also told which code to send back.
     */
    public static final int REFRESH_NET_MSG = 1;
    public static final int REFRESH_LOG_MSG = 2;
    public static final int REFRESH_LOG_MSG_baidu = 3;
    public static final int REFRESH_LOG_MSG_sanfang = 4;
    public static final int REFRESH_LOG_MSG_safe = 5;
    /**
     * Cleared by ChenkNetBaidu at the start of the first ping step, then appended to by both pings
     * (on worker threads) and by the authentication callbacks. AssembleLog joins the entries after
     * the final message.
     */
    List<String> logLists = new ArrayList<String>();

    final String newurl = "http://restapi.amap.com/v3/geocode/regeo?parameters&output=xml";
    Map<String, String> paramMap = new HashMap<>();
    /**
     * Overall result for the header: set true by refreshView, set false by the Handler whenever a
     * step's check method returns false, and read by checkHeader once the authentication step
     * ends.
     */
    boolean wififalg = true;

    TextView refreshBtn;

    TextView checknet_userinfo_name, checknet_userinfo_pw, checknet_wifiinfo_name,
            checknet_wifiinfo_ip, checknet_appnet_tv, checknet_callnet_tv,
            checknet_net_tv, checknet_userinfo_statu_tv, checknet_callnet_statu_tv, checknet_net_statu_tv,
            checknet_wifiinfo_statu_tv, checknet_appnet_statu_tv, checknet_header_tv;

    LottieAnimationView checknet_userinfo_statu_lt, checknet_callnet_statu_lt, checknet_net_statu_lt,
            checknet_wifiinfo_statu_lt, checknet_appnet_statu_lt, checknet_header_lt;

    ImageView checknet_userinfo_statu_iv,
            checknet_callnet_statu_iv, checknet_net_statu_iv,
            checknet_wifiinfo_statu_iv, checknet_appnet_statu_iv,
            checknet_header_iv;

    /**
     * Text buffers for the authentication and ping log entries; each is reset before its step
     * writes to it.
     */
    String logs_auth;
    String logs_baidu;

    /**
     * No presenter: this screen does all its work in the activity itself.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        findViewById(R.id.baidu_btn).setOnClickListener(this);
        refreshBtn = (TextView) findViewById(R.id.checknet_refresh_btn);
        refreshBtn.setOnClickListener(this);
        net_info_tv = (TextView) findViewById(R.id.net_info_tv);
        user_info_tv = (TextView) findViewById(R.id.user_info_tv);
        net_log = (TextView) findViewById(R.id.net_log);

        mAppBarTitle.setText("检测网络");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        mAppbarLeftBackIcon = (ImageView) findViewById(R.id.left_back_icon);
        mAppbarLeftBackIcon.setOnClickListener(this);

        checknet_userinfo_name = (TextView) findViewById(R.id.checknet_userinfo_name_tv);
        checknet_userinfo_pw = (TextView) findViewById(R.id.checknet_userinfo_pw_tv);
        checknet_wifiinfo_name = (TextView) findViewById(R.id.checknet_wifiinfo_name_tv);
        checknet_wifiinfo_ip = (TextView) findViewById(R.id.checknet_wifiinfo_ip_tv);
        checknet_appnet_tv = (TextView) findViewById(R.id.checknet_appnet_tv);
        checknet_callnet_tv = (TextView) findViewById(R.id.checknet_callnet_tv);
        checknet_net_tv = (TextView) findViewById(R.id.checknet_net_tv);

        checknet_userinfo_statu_iv = (ImageView) findViewById(R.id.checknet_userinfo_statu_iv);
        checknet_callnet_statu_iv = (ImageView) findViewById(R.id.checknet_callnet_statu_iv);
        checknet_net_statu_iv = (ImageView) findViewById(R.id.checknet_net_statu_iv);
        checknet_wifiinfo_statu_iv = (ImageView) findViewById(R.id.checknet_wifiinfo_statu_iv);
        checknet_appnet_statu_iv = (ImageView) findViewById(R.id.checknet_appnet_statu_iv);
        checknet_header_iv = (ImageView) findViewById(R.id.checknet_header_iv);

        checknet_userinfo_statu_tv = (TextView) findViewById(R.id.checknet_userinfo_statu_tv);
        checknet_callnet_statu_tv = (TextView) findViewById(R.id.checknet_callnet_statu_tv);
        checknet_net_statu_tv = (TextView) findViewById(R.id.checknet_net_statu_tv);
        checknet_wifiinfo_statu_tv = (TextView) findViewById(R.id.checknet_wifiinfo_statu_tv);
        checknet_appnet_statu_tv = (TextView) findViewById(R.id.checknet_appnet_statu_tv);
        checknet_header_tv = (TextView) findViewById(R.id.checknet_header_tv);

        checknet_userinfo_statu_lt = (LottieAnimationView) findViewById(R.id.checknet_userinfo_statu_lt);
        checknet_callnet_statu_lt = (LottieAnimationView) findViewById(R.id.checknet_callnet_statu_lt);
        checknet_net_statu_lt = (LottieAnimationView) findViewById(R.id.checknet_net_statu_lt);
        checknet_wifiinfo_statu_lt = (LottieAnimationView) findViewById(R.id.checknet_wifiinfo_statu_lt);
        checknet_appnet_statu_lt = (LottieAnimationView) findViewById(R.id.checknet_appnet_statu_lt);
        checknet_header_lt = (LottieAnimationView) findViewById(R.id.checknet_header_lt);

        // refreshView must run first: it hides every row and resets wififalg before the header and
        // Wi-Fi steps begin.
        refreshView();
        startHeader();
        startWIFI();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.check_net_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                finish();
                break;
            // Builds its own OtherProcess and only logs the callback result; nothing on screen
            // changes.
            case R.id.baidu_btn:
                OtherProcess otherProcess=new OtherProcess(this);
                otherProcess.baiduRedict(new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        JLog.i(TAG, " baidu onNext");
                    }

                    @Override
                    public void onError(ApiException e) {
                        JLog.i(TAG, " baidu onNext"+ e.toString());
                    }
                });
                break;
            // The refresh button is hidden by refreshView until the final message arrives, so it
            // can't restart a series that is still running.
            case R.id.checknet_refresh_btn:
                refreshView();
                startHeader();
                startWIFI();
                break;
        }
    }

    /**
     * Hides the text, icon, status and animation of all five rows, plus the refresh button. The
     * header views are left alone because startHeader swaps them itself. Each start method later
     * makes its own row's animation and status visible again.
     */
    private void refreshView() {
        wififalg = true;
        checknet_userinfo_name.setVisibility(View.INVISIBLE);
        checknet_userinfo_pw.setVisibility(View.INVISIBLE);
        checknet_wifiinfo_name.setVisibility(View.INVISIBLE);
        checknet_wifiinfo_ip.setVisibility(View.INVISIBLE);
        checknet_appnet_tv.setVisibility(View.INVISIBLE);
        checknet_callnet_tv.setVisibility(View.INVISIBLE);
        checknet_net_tv.setVisibility(View.INVISIBLE);
        checknet_userinfo_statu_iv.setVisibility(View.INVISIBLE);
        checknet_callnet_statu_iv.setVisibility(View.INVISIBLE);
        checknet_net_statu_iv.setVisibility(View.INVISIBLE);
        checknet_wifiinfo_statu_iv.setVisibility(View.INVISIBLE);
        checknet_appnet_statu_iv.setVisibility(View.INVISIBLE);
        checknet_userinfo_statu_tv.setVisibility(View.INVISIBLE);
        checknet_callnet_statu_tv.setVisibility(View.INVISIBLE);
        checknet_net_statu_tv.setVisibility(View.INVISIBLE);
        checknet_wifiinfo_statu_tv.setVisibility(View.INVISIBLE);
        checknet_appnet_statu_tv.setVisibility(View.INVISIBLE);
        checknet_userinfo_statu_lt.setVisibility(View.INVISIBLE);
        checknet_callnet_statu_lt.setVisibility(View.INVISIBLE);
        checknet_net_statu_lt.setVisibility(View.INVISIBLE);
        checknet_wifiinfo_statu_lt.setVisibility(View.INVISIBLE);
        checknet_appnet_statu_lt.setVisibility(View.INVISIBLE);
        refreshBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Swaps the header result icon for a looping animation and shows the checking text until
     * checkHeader runs at the end of the series.
     */
    private void startHeader() {
        checknet_header_lt.loop(true);
        checknet_header_iv.setVisibility(View.GONE);
        checknet_header_lt.setVisibility(View.VISIBLE);
        checknet_header_lt.playAnimation();
        checknet_header_tv.setText(getText(R.string.checknet_checking));
    }

    /**
     * Stops and hides the header animation and shows a right or wrong icon and text, chosen by the
     * combined wififalg.
     */
    private void checkHeader(boolean right) {
        checknet_header_lt.cancelAnimation();
        checknet_header_lt.setVisibility(View.GONE);
        if (right) {
            checknet_header_iv.setImageResource(R.drawable.checknet_wifi_right);
            checknet_header_tv.setText(getText(R.string.checknet_right));
        } else {
            checknet_header_iv.setImageResource(R.drawable.checknet_wifi_wrong);
            checknet_header_tv.setText(getText(R.string.checknet_wrong));
        }
        checknet_header_iv.setVisibility(View.VISIBLE);
    }

    /**
     * First step. Like every start method, it hides the row's result icon, loops its animation and
     * sets the status to the checking text and colour before launching the work. Here initInfo
     * first deals with the location permission.
     */
    private void startWIFI() {
        checknet_wifiinfo_statu_lt.loop(true);
        checknet_wifiinfo_statu_iv.setVisibility(View.GONE);
        checknet_wifiinfo_statu_lt.setVisibility(View.VISIBLE);
        checknet_wifiinfo_statu_lt.playAnimation();
        checknet_wifiinfo_statu_tv.setVisibility(View.VISIBLE);
        checknet_wifiinfo_statu_tv.setText(getText(R.string.checknet_checking_statu));
        checknet_wifiinfo_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_checking));
        initInfo();
    }

    /**
     * Draws the Wi-Fi row. On failure only the name view gets text: "非WiFi环境" when not on Wi-Fi,
     * or null when the permission was refused, because that bundle has no "wifiname". The result
     * is returned so the Handler can fold it into wififalg.
     */
    private boolean checkWIFI(boolean rights, String name, String ip) {
        checknet_wifiinfo_statu_lt.cancelAnimation();
        checknet_wifiinfo_statu_lt.setVisibility(View.GONE);
        checknet_wifiinfo_name.setVisibility(View.VISIBLE);
        checknet_wifiinfo_ip.setVisibility(View.VISIBLE);

        if (rights) {
            checknet_wifiinfo_statu_iv.setImageResource(R.drawable.checknet_statu_right);
            checknet_wifiinfo_statu_tv.setText(getText(R.string.checknet_right_statu));
            checknet_wifiinfo_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_right));
            checknet_wifiinfo_name.setText(name);
            checknet_wifiinfo_ip.setText(ip);
        } else {
            checknet_wifiinfo_statu_iv.setImageResource(R.drawable.checknet_statu_wrong);
            checknet_wifiinfo_statu_tv.setText(getText(R.string.checknet_wrong_statu));
            checknet_wifiinfo_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_wrong));
            checknet_wifiinfo_name.setText(name);
        }
        checknet_wifiinfo_statu_iv.setVisibility(View.VISIBLE);
        return rights;
    }

    /**
     * Second step. initUserInfo runs on the main thread and queues its message at once, so this
     * row's animation shows only until the queue is drained.
     */
    private void startUserInfo() {
        checknet_userinfo_statu_lt.loop(true);
        checknet_userinfo_statu_iv.setVisibility(View.GONE);
        checknet_userinfo_statu_lt.setVisibility(View.VISIBLE);
        checknet_userinfo_statu_lt.playAnimation();
        checknet_userinfo_statu_tv.setVisibility(View.VISIBLE);
        checknet_userinfo_statu_tv.setText(getText(R.string.checknet_checking_statu));
        checknet_userinfo_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_checking));
        initUserInfo();
    }

    /**
     * On failure the account and password fields are emptied. initUserInfo always sends true, so
     * only the success branch is reached from this class.
     */
    private boolean checkUserInfo(boolean rights, String username, String pw) {
        checknet_userinfo_statu_lt.cancelAnimation();
        checknet_userinfo_statu_lt.setVisibility(View.GONE);
        checknet_userinfo_statu_tv.setVisibility(View.VISIBLE);
        checknet_userinfo_name.setVisibility(View.VISIBLE);
        checknet_userinfo_pw.setVisibility(View.VISIBLE);

        if (rights) {
            checknet_userinfo_statu_iv.setImageResource(R.drawable.checknet_statu_right);
            checknet_userinfo_statu_tv.setText(getText(R.string.checknet_right_statu));
            checknet_userinfo_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_right));
            checknet_userinfo_name.setText(username);
            checknet_userinfo_pw.setText(pw);
        } else {
            checknet_userinfo_statu_iv.setImageResource(R.drawable.checknet_statu_wrong);
            checknet_userinfo_statu_tv.setText(getText(R.string.checknet_wrong_statu));
            checknet_userinfo_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_wrong));
            checknet_userinfo_name.setText("");
            checknet_userinfo_pw.setText("");
        }
        checknet_userinfo_statu_iv.setVisibility(View.VISIBLE);
        return rights;
    }

    /**
     * Third step: pings the first host through ChenkNetBaidu, which also clears the log list.
     */
    private void startNet() {
        checknet_net_statu_lt.loop(true);
        checknet_net_statu_iv.setVisibility(View.GONE);
        checknet_net_statu_lt.setVisibility(View.VISIBLE);
        checknet_net_statu_lt.playAnimation();
        checknet_net_statu_tv.setVisibility(View.VISIBLE);
        checknet_net_statu_tv.setText(getText(R.string.checknet_checking_statu));
        checknet_net_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_checking));
        ChenkNetBaidu();
    }

    /**
     * The time text is shown in both branches. It carries the Ping verdict (for example
     * "网络畅通，延迟:12ms") and is empty when no loss line was parsed.
     */
    private boolean checkNet(boolean rights, String time) {
        checknet_net_statu_lt.cancelAnimation();
        checknet_net_statu_lt.setVisibility(View.GONE);
        checknet_net_tv.setVisibility(View.VISIBLE);

        if (rights) {
            checknet_net_statu_iv.setImageResource(R.drawable.checknet_statu_right);
            checknet_net_statu_tv.setText(getText(R.string.checknet_right_statu));
            checknet_net_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_right));
        } else {
            checknet_net_statu_iv.setImageResource(R.drawable.checknet_statu_wrong);
            checknet_net_statu_tv.setText(getText(R.string.checknet_wrong_statu));
            checknet_net_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_wrong));
        }
        checknet_net_tv.setText(time);
        checknet_net_statu_iv.setVisibility(View.VISIBLE);
        return rights;
    }

    /**
     * Fourth step: pings the second host through ChenkNetSanfang.
     */
    private void startAppnet() {
        checknet_appnet_statu_lt.loop(true);
        checknet_appnet_statu_iv.setVisibility(View.GONE);
        checknet_appnet_statu_lt.setVisibility(View.VISIBLE);
        checknet_appnet_statu_lt.playAnimation();
        checknet_appnet_statu_tv.setVisibility(View.VISIBLE);
        checknet_appnet_statu_tv.setText(getText(R.string.checknet_checking_statu));
        checknet_appnet_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_checking));
        ChenkNetSanfang();
    }

    /**
     * Same drawing as checkNet, but for the second ping's row.
     */
    private boolean checkAppnet(boolean rights, String time) {
        checknet_appnet_statu_lt.cancelAnimation();
        checknet_appnet_statu_lt.setVisibility(View.GONE);
        checknet_appnet_tv.setVisibility(View.VISIBLE);
        if (rights) {
            checknet_appnet_statu_iv.setImageResource(R.drawable.checknet_statu_right);
            checknet_appnet_statu_tv.setText(getText(R.string.checknet_right_statu));
            checknet_appnet_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_right));
        } else {
            checknet_appnet_statu_iv.setImageResource(R.drawable.checknet_statu_wrong);
            checknet_appnet_statu_tv.setText(getText(R.string.checknet_wrong_statu));
            checknet_appnet_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_wrong));
        }
        checknet_appnet_tv.setText(time);
        checknet_appnet_statu_iv.setVisibility(View.VISIBLE);
        return rights;
    }

    /**
     * Last step: authenticates the account stored by UserInfoManager. The callbacks of auth send
     * the message that ends the series.
     */
    private void startCallnet() {
        checknet_callnet_statu_lt.loop(true);
        checknet_callnet_statu_iv.setVisibility(View.GONE);
        checknet_callnet_statu_lt.setVisibility(View.VISIBLE);
        checknet_callnet_statu_lt.playAnimation();
        checknet_callnet_statu_tv.setVisibility(View.VISIBLE);
        checknet_callnet_statu_tv.setText(getText(R.string.checknet_checking_statu));
        checknet_callnet_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_checking));
        auth(UserInfoManager.readAccount(this));
    }

    /**
     * The time text is the response time on success, or the timeout or failure description from
     * auth.
     */
    private boolean checkCallnet(boolean rights, String time) {
        checknet_callnet_statu_lt.cancelAnimation();
        checknet_callnet_statu_lt.setVisibility(View.GONE);
        checknet_callnet_tv.setVisibility(View.VISIBLE);
        if (rights) {
            checknet_callnet_statu_iv.setImageResource(R.drawable.checknet_statu_right);
            checknet_callnet_statu_tv.setText(getText(R.string.checknet_right_statu));
            checknet_callnet_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_right));
        } else {
            checknet_callnet_statu_iv.setImageResource(R.drawable.checknet_statu_wrong);
            checknet_callnet_statu_tv.setText(getText(R.string.checknet_wrong_statu));
            checknet_callnet_statu_tv.setTextColor(getResources().getColor(R.color.checknet_statu_wrong));
        }
        checknet_callnet_tv.setText(time);
        checknet_callnet_statu_iv.setVisibility(View.VISIBLE);
        return rights;
    }

    /**
     * Each entry gets a trailing newline. Several entries already begin or end with "\n", so the
     * panel shows blank lines between sections.
     */
    private void AssembleLog() {
        net_info_tv.setText(net_info);
        user_info_tv.setText(user_info);
        String log = "";
        for (String item : logLists) {
            log += (item + "\n");
        }
        net_log.setText(log);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Messages from worker threads and callbacks are therefore drawn there. Every branch
     * records a failure and still starts the next step.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (msg.what == REFRESH_NET_MSG) {
                if (!checkWIFI(bundle.getBoolean("flag"), bundle.getString("wifiname"), bundle.getString("ip"))) {
                    wififalg = false;
                }
                startUserInfo();
            } else if (msg.what == REFRESH_LOG_MSG) {
                if (!checkUserInfo(bundle.getBoolean("flag"), bundle.getString("username"), bundle.getString("pw"))) {
                    wififalg = false;
                }
                startNet();
            } else if (msg.what == REFRESH_LOG_MSG_baidu) {
                if (!checkNet(bundle.getBoolean("flag"), bundle.getString("time"))) {
                    wififalg = false;
                }
                startAppnet();
            } else if (msg.what == REFRESH_LOG_MSG_sanfang) {
                if (!checkAppnet(bundle.getBoolean("flag"), bundle.getString("time"))) {
                    wififalg = false;
                }
                startCallnet();
            } else if (msg.what == REFRESH_LOG_MSG_safe) {
                if (!checkCallnet(bundle.getBoolean("flag"), bundle.getString("time"))) {
                    wififalg = false;
                }
                // End of the series: header verdict, log panel, then the refresh button is shown
                // again.
                checkHeader(wififalg);
                AssembleLog();
                refreshBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Wraps the step result in a Message and queues it, so it can be called from worker threads
     * and listener callbacks alike.
     */
    private void RefreshLog(int what, Bundle bundle) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 申请权限后获取网络相关信息
     */
    private void initInfo() {
        // Request code 1019 must match the checks in onActivityResult and
        // onRequestPermissionsResult. If the user cancels, the Wi-Fi row is reported as failed and
        // the chain continues.
        PermissionAppUtils.dealPermissson(this, 1019, new PermissionAppUtils.Callback() {
            @Override
            public void onNext() {
                // Permission already available: collect the Wi-Fi details at once.
                GetNetInfo();
            }

            @Override
            public void cancle() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("flag", false);
                RefreshLog(REFRESH_NET_MSG, bundle);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1019) {
            onReadPhonePermissonResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1019) {
            onReadPhonePermissonResult();
        }
    }

    /**
     * Because the permission is checked again here, the same code serves a return from a settings
     * screen and a system dialog.
     */
    public void onReadPhonePermissonResult() {
        JLog.i(TAG, "读取位置权限回调");
        // On denial the Wi-Fi row is reported as failed and the chain continues.
        if (PermissionUtils.hasLOCATION(this)) {
            JLog.i(TAG, "允许读取设备权限");
            GetNetInfo();
        } else {
            JLog.i(TAG, "拒绝读取位置权限");
            Bundle bundle = new Bundle();
            bundle.putBoolean("flag", false);
            RefreshLog(REFRESH_NET_MSG, bundle);
        }
    }


    /**
     * 获取用户信息
     */
    private void initUserInfo() {
        String name = UserInfoManager.readAccount(this);

        String userinfo = "\n用户号码:" + name
                + "\n上网号码：" + "WXKD" + name
                + "\n上网密码：" + SharedPrefUtil.getAAApassword(this, name);
        user_info = userinfo;

        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", true);
        bundle.putString("username", "账号：" + name);
        bundle.putString("pw", "上网密码:" + SharedPrefUtil.getAAApassword(this, name));
        RefreshLog(REFRESH_LOG_MSG, bundle);
    }

    /**
     * ping 百度检测网络
     */
    private void ChenkNetBaidu() {
        JLog.i(TAG, "ChenkNetBaidu!!!");
        logLists.clear();
        logLists.add("ping 百度中...\n");
        logs_baidu = "";
        Ping("www.a.shifen.com", REFRESH_LOG_MSG_baidu);
    }

    /**
     * 三方网络检测
     */
    private void ChenkNetSanfang() {
        JLog.i(TAG, "ChenkNetSanfang!!!");
        logLists.add("\nping 三方中...\n");
        logs_baidu = "";
        Ping("203.0.113.47", REFRESH_LOG_MSG_sanfang);
    }


    /**
     * 获取网络环境等信息
     */
    private void GetNetInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reachability line pings the host returned by outside, the same host the
                // first ping step uses.
                net_info = "网络类型:" + NetMobileUtils.getNetworkType(CheckNetActivity.this) + "\n"
                        + "是否已连接网络：" + NetMobileUtils.isAvailableByPing(outside("www.a.shifen.com"));

                Bundle bundle = new Bundle();
                if (NetMobileUtils.getNetworkType(CheckNetActivity.this) == NetMobileUtils.NetworkType.NETWORK_WIFI) {
                    WifiManager wifiManager = (WifiManager) getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    wifiManager.getWifiState();
                    wifiManager.getConnectionInfo();

                    ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    // DhcpInfo keeps the addresses as packed ints; FormatString turns each into
                    // dotted text.
                    DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String info = "当前连接Wifi信息如下：" + wifiInfo.getSSID() + "\n"
                            + "ip:" + FormatString(dhcpinfo.ipAddress) + "\n"
                            + "mask:" + FormatString(dhcpinfo.netmask) + "\n"
                            + " netgate:" + FormatString(dhcpinfo.gateway) + "\n"
                            + " dns:" + FormatString(dhcpinfo.dns1);
                    net_info += ("\n\n" + info);
                    net_info += ("\n其他信息：" + wifiInfo.toString());
                    JLog.i(TAG, net_info);

                    bundle.putBoolean("flag", true);
                    bundle.putString("wifiname", "名称：" + wifiInfo.getSSID());
                    bundle.putString("ip", "ip:" + FormatString(dhcpinfo.ipAddress));
                } else {
                    // No "ip" key is set, so checkWIFI receives null for the ip and leaves that
                    // view's text unchanged.
                    bundle.putBoolean("flag", false);
                    bundle.putString("wifiname", "非WiFi环境");
                }
                RefreshLog(REFRESH_NET_MSG, bundle);
            }
        }).start();
    }

    /** The host pinged for an outside host: where the setting maritime.server (Api.serverAddress) points it, if set. */
    private static String outside(String host) {
        // Uri.getHost drops the scheme and the trailing slash, so the ping command gets a bare
        // host name.
        return Uri.parse(Api.serverAddress("http://" + host + "/")).getHost();
    }

    /**
     * Reads the lowest byte first. For example 0x0100A8C0 gives 192.168.0.1. The & 0xff also
     * undoes sign extension: when the top byte is 128 or more the int is negative and >> 24 yields
     * a negative number, but masking leaves 128..255.
     */
    private String FormatString(int ip) {
        StringBuilder s = new StringBuilder();
        s.append(ip & 0xff).append('.');                         //最低位
        s.append((ip >> 8) & 0xff).append('.');                  //次低位
        s.append((ip >> 16) & 0xff).append('.');                 //次高位
        s.append((ip >> 24) & 0xff);                   //最高位
        return s.toString();
    }

    /**
     * ping命令
     *
     * @param Url  目标地址
     * @param type 结果消息类型
     */
    private void Ping(String Url, int type) {
        logs_baidu = "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // count holds the loss text (for example "丢包率:33%"), delay the delay text, and
                // delaytime the verdict that becomes the row's "time".
                String count = new String();
                String delay = new String();
                String delaytime = new String();
                Bundle bundle = new Bundle();
                boolean answer = false;
                boolean started;

                BufferedReader buf;
                try {
                    // If the process can't be started, started stays false and no output is read,
                    // so the flag ends up false.
                    Process p = Runtime.getRuntime().exec("ping -c 3 " + outside(Url));
                    buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    started = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    logLists.add("网络异常");
                    buf = null;
                    delaytime = "网络异常!";
                    started = false;
                }
                String str = new String();
                // 启动失败时没有输出可读
                while (buf != null) {
                    try {
                        str = buf.readLine();
                        if (str == null) {
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Expects a summary line such as "3 packets transmitted, 3 received, 33%
                    // packet loss". The text after the last space before "%" is taken, so "33%" is
                    // kept, with its percent sign.
                    if (str.contains("packet loss")) {
                        int j = str.indexOf("%");
                        int i = str.lastIndexOf(' ', j);
                        System.out.println("丢包率:" + str.substring(i + 1, j + 1));
                        count = "丢包率:" + str.substring(i + 1, j + 1);
                    }
                    // Expects a line such as "rtt min/avg/max/mdev = 10.123/12.456/15.789/2.1 ms".
                    // The search for "/" starts at index 20, past the label slashes, so it finds
                    // the slash at 29. The text up to the next "." is then "12", giving "延迟:12ms":
                    // only the whole milliseconds of the average.
                    if (str.contains("avg")) {
                        int i = str.indexOf("/", 20);
                        int j = str.indexOf(".", i);
                        System.out.println("延迟:" + str.substring(i + 1, j));
                        delay = "延迟:" + str.substring(i + 1, j) + "ms";
                    }
                }

                // No loss line parsed means there are no statistics: the host was not reached, so
                // the flag is false, and "time" stays empty.
                if (!count.trim().equals("")) {
                    logs_baidu += (count + "   " + delay);
                    logLists.add(logs_baidu);

                    // "丢包率:" is four characters, so the number starts at index1 + 4. "丢包率:33%"
                    // gives 33.
                    int index1 = count.indexOf("丢包率:", 0);
                    int index2 = count.indexOf("%", 0);
                    int pack = Integer.parseInt(count.substring(index1 + 4, index2));
                    JLog.i(TAG, "count!!!:" + (pack));

                    // Loss of 33 passes as clear, 66 passes as unstable, 100 fails as a timeout.
                    // 80 falls in the unstable branch because it is tested first. A passing
                    // verdict still depends on started.
                    if (pack < 40) {
                        answer = started;
                        delaytime = "网络畅通，" + delay;
                    } else if (pack >= 40 && 80 >= pack) {
                        answer = started;
                        delaytime = "网络不稳定，" + delay;
                    } else if (pack >= 80) {
                        answer = false;
                        delaytime = "网络超时!";
                    }
                } else {
                    answer = false;
                }
                bundle.putBoolean("flag", answer);
                bundle.putString("time", delaytime);

                // Echoes the caller's code. Each of the two callers of Ping passes its own code,
                // so the result lands on the matching row.
                if (type == REFRESH_LOG_MSG_baidu) {
                    RefreshLog(REFRESH_LOG_MSG_baidu, bundle);
                } else if (type == REFRESH_LOG_MSG_sanfang) {
                    RefreshLog(REFRESH_LOG_MSG_sanfang, bundle);
                } else if (type == REFRESH_LOG_MSG_safe) {
                    RefreshLog(REFRESH_LOG_MSG_safe, bundle);
                }
            }
        }).start();
    }


    /**
     * 鉴权检测
     *
     * @param account 账号
     */
    private void auth(String account) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
        final long timestart = System.currentTimeMillis();
        logLists.add("\n通信接口机鉴权中... --" + sDateFormat.format(new Date(System.currentTimeMillis())) + "\nstarttime:" + timestart + "\n");
        logs_auth = "";
        // Final so the anonymous listener can fill it. Only one of the two callbacks writes to it
        // in a single pass.
        final Bundle bundle = new Bundle();
        EbAuthDelegate.AuthloginByVfc(account, null, new OnAuthLoginListener() {
            @Override
            public void ebAuthOk(String i, String s) {
                JLog.i(TAG, "ebAuthOk");
                long endtime = System.currentTimeMillis();
                logs_auth += ("鉴权成功  " + endtime + "\n响应时间 " + (endtime - timestart) + "ms");
                logLists.add(logs_auth);
                bundle.putBoolean("flag", true);
                bundle.putString("time", "网络畅通，响应时间:" + (endtime - timestart) + "ms");
                RefreshLog(REFRESH_LOG_MSG_safe, bundle);
            }

            @Override
            public void ebAuthFailed(int i, String s) {
                JLog.i(TAG, "ebAuthFailed i:" + i + ",s:" + s);
                long endtime = System.currentTimeMillis();
                logs_auth += ("鉴权失败 i:" + i + ",  s:" + s + "  --" + endtime + "\n响应时间： " + (endtime - timestart) + "ms");
                logLists.add(logs_auth);
                bundle.putBoolean("flag", false);
                // Code 1000001 is reported as a timeout; any other code shows the returned text s
                // as the description.
                if (i == 1000001) {
                    bundle.putString("time", "网络超时");
                } else {
                    bundle.putString("time", "响应描述：" + s);
                }
                RefreshLog(REFRESH_LOG_MSG_safe, bundle);
            }
        });
    }

}
