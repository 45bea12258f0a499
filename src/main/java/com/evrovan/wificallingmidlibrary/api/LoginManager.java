/*
 * Drives a two-stage sign-in and reports every outcome through one LoginResultListener. login
 * first runs EbAuthDelegate.AuthloginByVfc. On success, or on error 20000011 when a position is
 * known, loginToServer posts the hashed credentials to the app server. Only if that succeeds does
 * EbLoginDelegate.login start the SDK login, whose result comes back to ebLoginResult because the
 * constructor registered this object as the delegate's callback. Error 20000010 goes to
 * checkPassword instead, which always ends in a failure report. account, listener, authErrorCode
 * and the timing fields are shared across these asynchronous callbacks, so login must run before
 * any of them reports.
 */
package com.evrovan.wificallingmidlibrary.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.R;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.ApiClient;
import com.evrovan.wificallingmidlibrary.auth.SignHelper;
import com.evrovan.wificallingmidlibrary.bean.UserLogin;
import com.evrovan.wificallingmidlibrary.util.Md5Util;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 登录管理类
 */
public class LoginManager implements EbLoginDelegate.LoginCallback {

    /**
     * Kept from the latest login call so that ebLoginResult can pass it to
     * MobclickAgent.onProfileSignIn after the SDK login succeeds.
     */
    private String account;
    /**
     * Replaced on each login, and every callback path reads this field, so results from an earlier
     * attempt that is still running go to the newest listener.
     */
    private LoginResultListener listener;

    private String TAG = LoginManager.class.getName();
    /**
     * Starts at 0 and is set to 20000011 when authorization failed with only that code but a
     * position exists. ebLoginResult then reports it alongside success=true, so callers can tell
     * that the login went through despite that error.
     */
    private int authErrorCode =  0;//授权结果错误码，用于返回给外部

    /**
     * loginStartTime is stamped in login and read by recordLoginDuration, which logs the gap and
     * then zeroes all three fields.
     */
    private long loginStartTime;
    private long loginEndTime;
    private long loginDuration;

    private Context context;

    /**
     * Registers this instance through a static setter on EbLoginDelegate, so the most recently
     * constructed LoginManager is the one whose ebLoginResult and logout methods receive SDK
     * events.
     */
    public LoginManager(Context context) {
        this.context = context;
        EbLoginDelegate.setLoginCallback(this);
    }

    @Override
    public void ebLoginResult(int code, String description) {
        JLog.d(TAG,"ebSDK-loginResult-code="+code+"description="+description);
        // Code 0 is the only success. Any other code is forwarded unchanged to the listener as the
        // failure code.
        if (code == 0) {

            if(authErrorCode ==0) {

                authErrorCode = 0;
            }
            if (listener != null)
                listener.onLoginResult(true, authErrorCode, "");

            recordLoginDuration("cyvabex-login_ok");

            // SignHelper.limit picks the media setup after login: 100 calls setAMR and sets both
            // local and peer ptime to 40, 101 calls setG711, and any other value leaves the
            // delegate's settings untouched.
            int limit = SignHelper.limit;
            if (limit == 100) {
                EbLoginDelegate.setAMR();
                EbLoginDelegate.setPtime(40);
                EbLoginDelegate.setPeerPtime(40);
            } else if (limit == 101) {
                EbLoginDelegate.setG711();
            }

            //login umeng
            MobclickAgent.onProfileSignIn(account);
            Log.d(TAG, "mipushId=" + com.xiaomi.mipush.sdk.b_2.l(context));
        } else {
            if (listener != null)
                listener.onLoginResult(false, code, "");

            recordLoginDuration("cyvabex-login_fail");
        }

    }

    /**
     * Forwards to onLogoutOk, while the separate ebLogouted event below goes to onLogout.
     */
    @Override
    public void ebLogoutOk() {
        if (listener != null)
            listener.onLogoutOk();
    }

    @Override
    public void ebLogouted() {
        if (listener != null)
            listener.onLogout();
    }

    /**
     * Starts the sign-in chain and returns at once; results come later through the listener.
     * cyvabexPassword is used only for the authorization step, serverPassword for the app-server
     * hash or password check, and sipPassword for the final SDK login.
     */
    public void login(final String account, String cyvabexPassword, final String serverPassword, final String sipPassword, LoginResultListener listener) {

        loginStartTime =  0;
        loginEndTime =0;
        // Stamping the start time here makes recordLoginDuration measure from this call; for
        // example, a start at 1000 ms and a finish at 3500 ms logs 2500 ms.
        loginStartTime=System.currentTimeMillis();
        this.account = account;
        this.listener = listener;
        EbAuthDelegate.AuthloginByVfc(account, cyvabexPassword, new OnAuthLoginListener() {
            @Override
            public void ebAuthOk(String s, String s1) {
                Log.d(TAG, "ebAuthOk s=" + s + "|||s1=" + s1);
                loginToServer(account, serverPassword, sipPassword);
            }

            @Override
            public void ebAuthFailed(int i, String s) {
                Log.d(TAG, "ebAuthFailed i=" + i + "|||s=" + s);

                // 20000011 continues only when EbAuthDelegate already has a position. An empty
                // position string is reported as failure code 1000004 with the auth message.
                // Otherwise the code is remembered in authErrorCode and the server login goes
                // ahead.
                if (i == 20000011) {
                    String position = EbAuthDelegate.getPosition(context);
                    if (position.equals("")) {
                        if (listener != null)
                            LoginManager.this.listener.onLoginResult(false,
                                    1000004,s);
                        JLog.d(TAG,"ebAuthFailed i="+i +"未获取到位置，超时处理！");
                        recordLoginDuration("ebAuthFailed");
                    }else {
                        authErrorCode = 20000011;
                        loginToServer(account, serverPassword, sipPassword);
                    }
                } else if (i == 20000010) {
                    // 20000010 does not fail straight away: checkPassword asks the app server
                    // about serverPassword, and whatever it answers, this attempt ends in a
                    // failure report.
                    checkPassword(account, serverPassword,i);
                } else {
                    if (listener != null)
                        LoginManager.this.listener.onLoginResult(false, i, s);
                    recordLoginDuration("ebAuthFailed");
                }
            }
        });
    }

    /**
     * 向三方服务器登录
     */
    private void loginToServer(final String bindNumber, String authWord, final String sipPassword) {
        // Builds the request body. authword is the MD5 of authWord followed by the time in whole
        // seconds, so the body carries that hash rather than authWord itself.
        final UserLogin userLogin = new UserLogin();
        userLogin.setLocationinfo(EbAuthDelegate.getPosition(context));//授权成功返回的位置信息
        userLogin.setBindnumber(bindNumber);//用户绑定号码

        // The same millisecond value feeds both the hash and postWithTimestamp, so the seconds in
        // the hash match the request's timestamp; for 12345678 ms the hashed suffix is "12345".
        long currentTimeMillis = System.currentTimeMillis();
        String timeStamp = String.valueOf(currentTimeMillis / 1000);

        userLogin.setAuthword(Md5Util.md5(authWord + timeStamp));//验证密码
        userLogin.setImei(PrefStore.getImei(context));//imei
        userLogin.setRegistration_id(JPushInterface.getRegistrationID(Utils.getApp()));//极光推送ID
        userLogin.setDevice_type("android");//设备类型
        userLogin.setDevice_version(PrefStore.getDeviceVersion(context));//设备型号
        userLogin.setDevice_name(PrefStore.getDeviceName(context));//设备名称

        ApiClient.postWithTimestamp(context, "https://appserver.example:27443/wificalling_appserver/v1_0_2/user_login", currentTimeMillis, userLogin, new ApiCallback("https://appserver.example:27443/wificalling_appserver/v1_0_2/user_login") {
            @Override
            public void onResultFailure(JSONObject result) throws JSONException {
                super.onResultFailure(result);
                // The failure body is parsed as UserLogin to read code and description.
                // Integer.parseInt throws if code is not a decimal integer.
                UserLogin baseNet = new Gson().fromJson(result.toString(), UserLogin.class);
                JLog.d(TAG, "3serverloginresult code=" + baseNet.getCode() + " Description:" + baseNet.getDescription());
                if (listener != null)
                    listener.onLoginResult(false, Integer.parseInt(baseNet.getCode()), baseNet.getDescription());

                recordLoginDuration("threeLogin-resultFailure");
            }

            @Override
            public void onResultSuccess(JSONObject result) throws JSONException {
                super.onResultSuccess(result);
                JLog.d(TAG, "3serverloginok!");
                // Sets the address on EbLoginDelegate, using a key from string resources, right
                // before the SDK login, whose outcome arrives later in ebLoginResult.
                EbLoginDelegate.SetJustAddress(context.getResources().getString(R.string.CYVABEX_KEY),"http:cn.router.justalkcloud.com:8080");
                EbLoginDelegate.login(bindNumber, sipPassword);
            }

            // Transport errors report 1000003 and timeouts report 1000004. Both end the attempt
            // without reaching the SDK login.
            @Override
            public void onRequestError() {
                super.onRequestError();
                if (listener != null)
                    listener.onLoginResult(false, 1000003, "");
            }

            @Override
            public void onTimeOut() {
                super.onTimeOut();
                if (listener != null)
                    listener.onLoginResult(false, 1000004, "");
                recordLoginDuration("threeLogin-timeOut");
            }
        });

    }

    /**
     * Logs the time since loginStartTime, tagged with the stage that ended the attempt, then
     * clears the timing fields so the next login starts from zero.
     */
    private void recordLoginDuration(String string) {
        loginEndTime=System.currentTimeMillis();
        loginDuration = (loginEndTime - loginStartTime);
        JLog.i(TAG, "DURING_login_during_time :" + loginDuration + "ms ,reach "+string);
        loginStartTime=0;
        loginEndTime=0;
        loginDuration=0;
    }

    /**
     * 用户密码验证(非用户登录接口)
     * @param errorCode
     */
    private void checkPassword(String bindNumber, String password, final int errorCode){
        // Sends only the bind number and a timestamped MD5 of password, built like loginToServer's
        // authword. This is a check, not a login, so no SDK login follows on any branch.
        final UserLogin userLogin = new UserLogin();
        userLogin.setBindnumber(bindNumber);//用户绑定号码
        long currentTimeMillis = System.currentTimeMillis();
        String timeStamp = String.valueOf(currentTimeMillis / 1000);
        userLogin.setAuthword(Md5Util.md5(password + timeStamp));//验证密码
        ApiClient.postWithTimestamp(context, "https://appserver.example:27443/wificalling_appserver/v1_0_2/password_check", currentTimeMillis, userLogin, new ApiCallback("https://appserver.example:27443/wificalling_appserver/v1_0_2/password_check") {
            @Override
            public void onResultFailure(JSONObject result) throws JSONException {
                super.onResultFailure(result);
                UserLogin baseNet = new Gson().fromJson(result.toString(), UserLogin.class);
                JLog.d(TAG, "passwordCheckresult code=" + baseNet.getCode() + " Description:" + baseNet.getDescription());
                if (listener != null)
                    listener.onLoginResult(false, Integer.parseInt(baseNet.getCode()), baseNet.getDescription());

                recordLoginDuration("passwordCheck-resultFailure");
            }

            @Override
            public void onResultSuccess(JSONObject result) throws JSONException {
                // Even a correct password yields success=false, carrying the authorization code
                // passed in as errorCode, so the caller still learns why authorization failed.
                super.onResultSuccess(result);
                JLog.d(TAG, "passwordCheckok!");
                if (listener != null)
                    listener.onLoginResult(false, errorCode,"");

                recordLoginDuration("passwordCheck-resultSuccess");
            }

            @Override
            public void onRequestError() {
                super.onRequestError();
                if (listener != null)
                    listener.onLoginResult(false, 1000003, "");

                recordLoginDuration("passwordCheck-finallyDo");
            }

            @Override
            public void onTimeOut() {
                super.onTimeOut();
                if (listener != null)
                    listener.onLoginResult(false, 1000004, "");

                recordLoginDuration("passwordCheck-timeOut");
            }
        });
    }

    /**
     * Implemented by the caller. onLoginResult fires on each terminal path of a login attempt, and
     * success=true comes only from ebLoginResult.
     */
    public interface LoginResultListener {
        void onLoginResult(boolean success, int code, String description);
        void onLogout();
        void onLogoutOk();

    }
}
