/*
 * Drives a phone-number account login in stages and reports each outcome through callback
 * interfaces supplied by the app. A login first checks the number through EbAuthDelegate, either
 * by phone-number auth or by verification code. It then posts a USER_LOGIN request through
 * NetEngine. On server success it starts the EbLoginDelegate SDK login, whose result comes back in
 * ebLoginResult, ebLoginOk or ebLoginFail. Callbacks, the account, LOGINOKCODE and the timing
 * fields are instance state that each new login call overwrites, so one instance serves one login
 * at a time. The SDK login state is a static field shared by every instance, and a Handler holds a
 * 60-second timeout that any SDK login result cancels.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.ebauth.biz.auth.OnAuthPNListener;
import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.UserLogin;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.net.NetEngine;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with EbLoginDelegate in the constructor, so SDK login and logout events reach
 * whichever flow callbacks the entry points last stored here.
 */
public class LoginProcess implements EbLoginDelegate.LoginCallback, EbLoginDelegate.LoginWithoutSipCallback {

    private static String TAG = LoginProcess.class.getSimpleName();
    private OnAuthLoginListener onAuthLoginListener;
    private OnAuthPNListener onAuthPNListener;
    private Context mContext;
    /**
     * SDK login state shared by all instances: -1 before any attempt, 0 while an SDK login is
     * under way, LOGINOSTUTAS (1) after success and 2 after failure, as the methods below set it.
     * Being public and static, it can also be written directly, bypassing the setter's log line.
     */
    public static int LoginStutasJust = -1;
    private String mAccount;


    /**
     * Each entry point stores its own receiver here. The SDK result handlers report to every
     * receiver that is non-null, so a callback left from an earlier flow on the same instance also
     * gets later results.
     */
    private AliAuthLoginJustCallback aliAuthLoginJustCallback;
    private MebLoginCallback mebLoginCallback;
    private MebAutoLoginJustCallback mebAutoLoginJustCallback;
    private MebAutoLoginThreeCallback mebAutoLoginThreeCallback;
    /**
     * Result code handed back on success. It is 0 unless an auth stage returned 20000027 and the
     * login was allowed to continue, in which case that code is stored here and passed on by the
     * success paths.
     */
    private int LOGINOKCODE = 0;
    /**
     * Wall-clock millis stamped by the public code and number-auth entry points and read by
     * countTime to log how long a login took; countTime zeroes all three afterward.
     */
    private long START_LOGIN_TIME;
    private long END_LOGIN_TIME;
    private long DURING_LOGIN_TIME;


    /**
     * Keeps only the application context, so this object does not keep an Activity alive through
     * the SDK callback registration below.
     */
    public LoginProcess(Context context) {
        mContext = context.getApplicationContext();
        // Hooks this instance into EbLoginDelegate for both login kinds; results for login with
        // SIP and without SIP arrive in the overrides further down.
        EbLoginDelegate.setLoginCallback(this);
        EbLoginDelegate.setLoginWithoutSipCallback(this);
    }

    /**
     * 释放内存资源
     */
    public void releaseResources() {
        // Drops any pending 60-second timeout, then nulls the handler. Every later post and cancel
        // checks for null, so after this call this instance reports no login timeout.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public static int getLoginStutasJust() {
        return LoginStutasJust;
    }

    /**
     * Every state change made through this setter is logged, giving a trace of the SDK login
     * state.
     */
    public static void setLoginStutasJust(int i) {
        JLog.i(TAG, "设置菊风登录状态setLoginStutasJust = " + i);
        LoginStutasJust = i;

    }

    /**
     * 阿里认证登录
     *
     * @param bindnumber               手机号哦
     * @param password                 密码
     * @param sdk_password             密码
     * @param aliAuthLoginJustCallback AliAuthLoginJustCallback
     */
    public void aliAuthLogin(final String bindnumber, final String password, final String sdk_password, AliAuthLoginJustCallback aliAuthLoginJustCallback) {
        // Zeroing and then restamping the start time means the duration later logged by countTime
        // covers the auth, server and SDK stages together.
        START_LOGIN_TIME = 0l;
        END_LOGIN_TIME = 0l;
        START_LOGIN_TIME = System.currentTimeMillis();
        mAccount = bindnumber;
        this.aliAuthLoginJustCallback = aliAuthLoginJustCallback;
        if (aliAuthLoginJustCallback != null) {
            JLog.d(TAG, "aliAuthLogin-aliAuthLoginJustCallback is not null");
        } else {
            JLog.d(TAG, "aliAuthLogin-aliAuthLoginJustCallback is null");
        }
        // The listener captures bindnumber and both passwords, which threeLoginByAliToken needs
        // once the number auth answers; it is also kept in a field.
        onAuthPNListener = new OnAuthPNListener() {
            @Override
            public void ebAuthPNOk(String s, String s1, String s2) {
                JLog.i(TAG, "ebAuthOk s=" + s + "|||s1=" + s1 + "|||s2=" + s2);
                if (mContext != null) {
                    // The third value of the auth result is stored as the account's deadline
                    // before the server login starts.
                    SharedPrefUtil.setDeadline(bindnumber, s2, mContext);
                }
                // The first value of the auth result is used as the token for the server login.
                threeLoginByAliToken(bindnumber, password, sdk_password, s);
            }

            @Override
            public void ebAuthPNFailed(String s, String alitoken, String description) {
                JLog.i(TAG, "ebAuthPNFailed |||s=" + s);
                // Code 20000011 is swallowed: no callback fires and no time is logged, so the app
                // hears nothing in this case.
                if (String.valueOf(20000011).equals(s)) {
                    //此错误码不处理
                } else if (String.valueOf(20000027).equals(s)) {
                    // 20000027 is treated as a pass. The code is remembered so that the eventual
                    // SDK success reports it instead of 0, and the login continues with the token
                    // that this failure call carried.
                    LOGINOKCODE = 20000027;
                    threeLoginByAliToken(bindnumber, password, sdk_password, alitoken);
                } else {
                    if (LoginProcess.this.aliAuthLoginJustCallback != null) {
                        // Any other code ends the flow here through aliAuthFailure, with the code
                        // still in the string form the auth layer gave.
                        LoginProcess.this.aliAuthLoginJustCallback.aliAuthFailure(s, description);
                        countTime("ebAuthPNFailed");
                    }
                }
            }
        };
        EbAuthDelegate.phoneNumberAuth(bindnumber, onAuthPNListener);
    }

    /**
     * 三方登录
     * 阿里token登录
     *
     * @param bindnumber   手机号
     * @param password     密码
     * @param sdk_password
     * @param alitoken     阿里云token
     */
    private void threeLoginByAliToken(String bindnumber, String password, String sdk_password, String alitoken) {
        // Builds the same request as threeLogin plus the token. On success it arms JUSTTALK_ALI
        // instead of JUSTTALK_VFC, so a timeout reaches aliAuthLoginJustCallback.
        mAccount = bindnumber;
        UserLogin requestbean = new UserLogin();
        requestbean.setUsernumber(bindnumber);
        long time = System.currentTimeMillis();
        // The password is never sent as is: authword is the MD5 of the password followed by the
        // whole seconds of the current time, so password "abc" at 5000 ms gives MD5("abc5"). The
        // same millisecond value goes to submitPostTaskHeader, so the hash and the request share
        // one clock read.
        requestbean.setAuthword(Md5Encrypt.getMD5(password + time / 1000));
        requestbean.setImei(SharedPrefUtil.getImei(mContext));
        // The registration id is read from JPush using the app instance from Utils, not mContext.
        requestbean.setRegistration_id(JPushInterface.getRegistrationID(Utils.getApp()));
        requestbean.setDevice_type("android");
        requestbean.setDevice_version(SharedPrefUtil.getDeviceVersion(mContext));
        requestbean.setDevice_name(SharedPrefUtil.getDeviceName(mContext));
        requestbean.setAlitoken(alitoken);
        NetEngine.submitPostTaskHeader(mContext, Api.USER_LOGIN, time,
                requestbean,
                new MyJsonHttpResponseHandler(Api.USER_LOGIN) {
                    @Override
                    public void resultSuccess(JSONObject response) throws JSONException {
                        super.resultSuccess(response);
                        JLog.d(TAG, "3serverloginok!");
                        JLog.d(TAG, "result------》!" + response.toString());
                        // The server accepted the login. The state goes to 0 (in progress) before
                        // the SDK login starts; the reply body is only logged.
                        setLoginStutasJust(0);
                        // Starts the SDK login with the separate sdk_password; its result comes
                        // back asynchronously in ebLoginResult.
                        EbLoginDelegate.login(bindnumber, sdk_password);
                        if (handler != null) {
                            // If no SDK result arrives within 60 s, the handler reports failure
                            // code 2. ebLoginResult removes this message when a result comes
                            // first.
                            handler.sendEmptyMessageDelayed(JUSTTALK_ALI, 60000);
                        }

                    }

                    @Override
                    public void resultFailure(JSONObject response) throws JSONException {
                        super.resultFailure(response);
                        Gson gson = new Gson();
                        // The failure body is parsed into UserLogin to get the code and
                        // description. getCode must be numeric text, or Integer.parseInt throws
                        // NumberFormatException out of this handler.
                        UserLogin userLogin = gson.fromJson(response.toString(), UserLogin.class);
                        JLog.d(TAG, "3serverloginresult code=" + userLogin.getCode() + " Description:" + userLogin.getDescription());
                        if (aliAuthLoginJustCallback != null) {
                            aliAuthLoginJustCallback.aliAuthLoginResult(false, Integer.parseInt(userLogin.getCode()), userLogin.getDescription());
                        }
                        countTime("threeLogin-resultFailure");
                    }

                    @Override
                    public void timeOut() {
                        super.timeOut();
                        if (aliAuthLoginJustCallback != null) {
                            // A network timeout is reported as code 30000002 with an empty
                            // description.
                            aliAuthLoginJustCallback.aliAuthLoginResult(false, 30000002, "");
                        }
                        countTime("threeLogin-timeOut");
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        JLog.i(TAG, "threeLoginByAliToken----finallyDo");
                    }
                });
    }

    /**
     * 验证码登录
     *
     * @param bindNum
     * @param vfcCode
     * @param password
     * @param mebLoginCallback
     */
    public void Meblogin(final String bindNum, String vfcCode, final String password, final String sdk_password, MebLoginCallback mebLoginCallback) {
        JLog.i(TAG, "Meblogin app imei:" + SharedPrefUtil.getImei(mContext));
        START_LOGIN_TIME = 0l;
        END_LOGIN_TIME = 0l;
        START_LOGIN_TIME = System.currentTimeMillis();
        mAccount = bindNum;
        this.mebLoginCallback = mebLoginCallback;
        // Verification-code login. On auth success the flow goes on to the server login and then
        // the SDK login.
        EbAuthDelegate.AuthloginByVfc(bindNum, vfcCode, onAuthLoginListener = new OnAuthLoginListener() {

            @Override
            public void ebAuthOk(String s, String s1) {
                JLog.i(TAG, "ebAuthOk s=" + s + "|||s1=" + s1);
                if (mContext != null) {
                    // The second value of the code auth result is stored as the account's deadline
                    // before the server login.
                    SharedPrefUtil.setDeadline(bindNum, s1, mContext);
                }
                threeLogin(bindNum, password, sdk_password);
            }

            @Override
            public void ebAuthFailed(int i, String s) {
                JLog.i(TAG, "ebAuthFailed i=" + i + "|||s=" + s);
                // 20000011 is ignored with no callback, as in aliAuthLogin.
                if (i == 20000011) {
                    //此错误码不处理
                } else if (i == 20000010) {
                    // 20000010 leads to a separate password check against the server. Whatever
                    // that check returns, it is reported to mebLoginCallback as a failure.
                    passwordCheck(bindNum, password, i);
                } else if (i == 20000027) {
                    // As in aliAuthLogin, 20000027 lets the login proceed and is later reported as
                    // the success code.
                    LOGINOKCODE = 20000027;
                    threeLogin(bindNum, password, sdk_password);
                } else {
                    if (LoginProcess.this.mebLoginCallback != null) {
                        LoginProcess.this.mebLoginCallback.MebLoginResult(false, i, s);
                    }
                    countTime("ebAuthFailed");
                }
            }
        });
    }


    /**
     * 验证码自动登录
     *
     * @param bindNum
     * @param vfcCode
     * @param password
     * @param sdk_password
     * @param mebLoginCallback
     */
    public void MebAutoAuthlogin(final String bindNum, String vfcCode, final String password, final String sdk_password, MebLoginCallback mebLoginCallback) {
        Log.i(TAG, "MebAutoAuthlogin app imei:" + SharedPrefUtil.getImei(mContext));
        START_LOGIN_TIME = 0l;
        END_LOGIN_TIME = 0l;
        START_LOGIN_TIME = System.currentTimeMillis();
        mAccount = bindNum;
        this.mebLoginCallback = mebLoginCallback;
        // Uses the same auth call and error branches as Meblogin, but success is reported at once:
        // no server login, no SDK login and no timeout.
        EbAuthDelegate.AuthloginByVfc(bindNum, vfcCode, onAuthLoginListener = new OnAuthLoginListener() {

            @Override
            public void ebAuthOk(String s, String s1) {
                Log.i(TAG, "ebAuthOk s=" + s + "|||s1=" + s1);
                if (mContext != null) {
                    SharedPrefUtil.setDeadline(bindNum, s1, mContext);
                }
                if (LoginProcess.this.mebLoginCallback != null) {
                    // Reports the current LOGINOKCODE, which this method itself never changes.
                    LoginProcess.this.mebLoginCallback.MebLoginResult(true, LOGINOKCODE, "");
                } else {
                    JLog.i(TAG, "mebLoginCallback is null");
                }

            }

            @Override
            public void ebAuthFailed(int i, String s) {
                Log.i(TAG, "ebAuthFailed i=" + i + "|||s=" + s);
                if (i == 20000011) {
                    //此错误码不处理
                } else if (i == 20000010) {
                    passwordCheck(bindNum, password, i);
                } else if (i == 20000027) {
                    // Here 20000027 counts as success and is reported with its own code and
                    // message, not through LOGINOKCODE.
                    if (LoginProcess.this.mebLoginCallback != null) {
                        LoginProcess.this.mebLoginCallback.MebLoginResult(true, i, s);
                    }
                } else {
                    if (LoginProcess.this.mebLoginCallback != null) {
                        LoginProcess.this.mebLoginCallback.MebLoginResult(false, i, s);
                    }
                    countTime("ebAuthFailed");
                }
            }

        });
    }


    /**
     * 三方登录
     *
     * @param mAccount
     * @param password
     * @param sdk_password
     */
    public void threeLogin(String mAccount, String password, final String sdk_password) {
        // The parameter shadows the field. This line copies it to the field, and the anonymous
        // handler below reads the parameter.
        this.mAccount = mAccount;
        UserLogin requestbean = new UserLogin();
        requestbean.setUsernumber(mAccount);
        long time = System.currentTimeMillis();
        requestbean.setAuthword(Md5Encrypt.getMD5(password + time / 1000));
        requestbean.setImei(SharedPrefUtil.getImei(mContext));
        requestbean.setRegistration_id(JPushInterface.getRegistrationID(Utils.getApp()));
        requestbean.setDevice_type("android");
        requestbean.setDevice_version(SharedPrefUtil.getDeviceVersion(mContext));
        requestbean.setDevice_name(SharedPrefUtil.getDeviceName(mContext));
        // Unlike threeLoginByAliToken, this request carries no token; the server decides on the
        // number, authword and device data alone.
        NetEngine.submitPostTaskHeader(mContext, Api.USER_LOGIN, time,
                requestbean,
                new MyJsonHttpResponseHandler(Api.USER_LOGIN) {
                    @Override
                    public void resultSuccess(JSONObject response) throws JSONException {
                        super.resultSuccess(response);
                        JLog.d(TAG, "3serverloginok!");
                        JLog.d(TAG, "result------》!" + response.toString());
                        setLoginStutasJust(0);
                        EbLoginDelegate.login(mAccount, sdk_password);
                        if (handler != null) {
                            // The JUSTTALK_VFC timeout routes a late SDK result to
                            // mebLoginCallback as failure code 2.
                            handler.sendEmptyMessageDelayed(JUSTTALK_VFC, 60000);
                        }

                    }

                    @Override
                    public void resultFailure(JSONObject response) throws JSONException {
                        super.resultFailure(response);
                        Gson gson = new Gson();
                        UserLogin userLogin = gson.fromJson(response.toString(), UserLogin.class);
                        JLog.d(TAG, "3serverloginresult code=" + userLogin.getCode() + " Description:" + userLogin.getDescription());
                        if (mebLoginCallback != null) {
                            mebLoginCallback.MebLoginResult(false, Integer.parseInt(userLogin.getCode()), userLogin.getDescription());
                        }
                        countTime("threeLogin-resultFailure");
                    }

                    @Override
                    public void timeOut() {
                        super.timeOut();
                        if (mebLoginCallback != null) {
                            mebLoginCallback.MebLoginResult(false, 30000002, "");
                        }
                        countTime("threeLogin-timeOut");
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        JLog.i(TAG, "threeLogin----finallyDo");
                    }
                });
    }


    /**
     * 自动登录用的三方登录
     *
     * @param bindNum
     * @param vfcCode
     * @param password
     * @param mebAutoLoginThreeCallback
     */
    public void MebAutothreeLogin(String bindNum, String password, final String vfcCode, MebAutoLoginThreeCallback mebAutoLoginThreeCallback) {
        // An empty or null number returns without any callback, so the caller gets no result at
        // all.
        if (TextUtils.isEmpty(bindNum)) {
            JLog.e(TAG, "MebAutothreeLogin bindnumber==null");
            return;
        }
        mAccount = bindNum;
        this.mebAutoLoginThreeCallback = mebAutoLoginThreeCallback;
        final UserLogin requestbean = new UserLogin();
        requestbean.setLocationinfo(!TextUtils.isEmpty("get location authority failed") ? "get location authority failed" : "");
        requestbean.setUsernumber(bindNum);
        long time = System.currentTimeMillis();
        requestbean.setAuthword(Md5Encrypt.getMD5(password + time / 1000));
        requestbean.setImei(SharedPrefUtil.getImei(mContext));
        requestbean.setRegistration_id(JPushInterface.getRegistrationID(Utils.getApp()));
        requestbean.setDevice_type("android");
        requestbean.setDevice_version(SharedPrefUtil.getDeviceVersion(mContext));
        requestbean.setDevice_name(SharedPrefUtil.getDeviceName(mContext));
        // Server login only. The callback gets true with 0 on success, or false with the server
        // code or 30000002. Neither the SDK login nor the shared state is touched, and no time is
        // logged.
        NetEngine.submitPostTaskHeader(mContext, Api.USER_LOGIN, time, requestbean,
                new MyJsonHttpResponseHandler(Api.USER_LOGIN) {
                    @Override
                    public void resultSuccess(JSONObject response) throws JSONException {
                        super.resultSuccess(response);
                        JLog.d(TAG, "3serverloginok!");
                        JLog.d(TAG, "result------》!" + response.toString());
                        if (LoginProcess.this.mebAutoLoginThreeCallback != null) {
                            LoginProcess.this.mebAutoLoginThreeCallback.MebLoginResult(true, 0);
                        }
                    }

                    @Override
                    public void resultFailure(JSONObject response) throws JSONException {
                        super.resultFailure(response);
                        Gson gson = new Gson();
                        UserLogin userLogin = gson.fromJson(response.toString(), UserLogin.class);
                        JLog.d(TAG, "3serverloginresult code=" + userLogin.getCode() + " Description:" + userLogin.getDescription());
                        if (LoginProcess.this.mebAutoLoginThreeCallback != null) {
                            LoginProcess.this.mebAutoLoginThreeCallback.MebLoginResult(false, Integer.parseInt(userLogin.getCode()));
                        }
                    }

                    @Override
                    public void timeOut() {
                        super.timeOut();
                        if (LoginProcess.this.mebAutoLoginThreeCallback != null) {
                            LoginProcess.this.mebAutoLoginThreeCallback.MebLoginResult(false, 30000002);
                        }
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        JLog.i(TAG, "MebAutothreeLogin----finallyDo");
                    }
                });
    }


    /**
     * 菊风自动登录
     *
     * @param mAccount
     * @param sdk_password
     * @param mebAutoLoginJustCallback
     */
    public void MebAutoJustLogin(String mAccount, String sdk_password, MebAutoLoginJustCallback mebAutoLoginJustCallback) {
        JLog.i(TAG, "MebAutoJustLogin");
        // The state goes to 0 before the SDK call. The result arrives in ebLoginOk or ebLoginFail,
        // not ebLoginResult, and this path arms no timeout.
        setLoginStutasJust(0);
        this.mebAutoLoginJustCallback = mebAutoLoginJustCallback;
        EbLoginDelegate.loginWithoutSip(mAccount, sdk_password);
    }


    /**
     * Logs the milliseconds since START_LOGIN_TIME together with the stage reached: a start of
     * 1000 and a current time of 3500 log 2500ms. All three fields are then reset to 0.
     */
    private void countTime(String str) {
        END_LOGIN_TIME = System.currentTimeMillis();
        DURING_LOGIN_TIME = END_LOGIN_TIME - START_LOGIN_TIME;
        JLog.i(TAG, "DURING_login_during_time :" + DURING_LOGIN_TIME + "ms ,reach " + str);
        START_LOGIN_TIME = 0l;
        END_LOGIN_TIME = 0l;
        DURING_LOGIN_TIME = 0;
    }

    /**
     * 校验密码
     *
     * @param bindnumber
     * @param password
     * @param i
     */
    private void passwordCheck(String bindnumber, String password, final int i) {
        // Posts only the number and authword to PASSWORD_CHECK. Every outcome reports a failed
        // login to mebLoginCallback; only the code differs.
        UserLogin requestbean = new UserLogin();
        requestbean.setUsernumber(bindnumber);
        long time = System.currentTimeMillis();
        requestbean.setAuthword(Md5Encrypt.getMD5(password + time / 1000));
        NetEngine.submitPostTaskHeader(mContext, Api.PASSWORD_CHECK, time,
                requestbean,
                new MyJsonHttpResponseHandler(Api.PASSWORD_CHECK) {
                    // Set by each result method, so finallyDo reports the fallback code 1000003
                    // only if none of them ran first.
                    private boolean resultSent;

                    @Override
                    public void resultSuccess(JSONObject response) throws JSONException {
                        super.resultSuccess(response);
                        JLog.d(TAG, "passwordCheckok!");
                        resultSent = true;
                        if (mebLoginCallback != null) {
                            // The password is right, so the original auth code i is passed back
                            // unchanged. This lets the app tell this case apart from a wrong
                            // password.
                            mebLoginCallback.MebLoginResult(false, i, "");
                        }
                        countTime("passwordCheck-resultSuccess");
                    }

                    @Override
                    public void resultFailure(JSONObject response) throws JSONException {
                        super.resultFailure(response);
                        Gson gson = new Gson();
                        UserLogin userLogin = gson.fromJson(response.toString(), UserLogin.class);
                        JLog.d(TAG, "passwordCheckresult code=" + userLogin.getCode() + " Description:" + userLogin.getDescription());
                        resultSent = true;
                        if (mebLoginCallback != null) {
                            // A rejected password reports the server's code, which must parse as
                            // an integer.
                            mebLoginCallback.MebLoginResult(false, Integer.parseInt(userLogin.getCode()), "");
                        }
                        countTime("passwordCheck-resultFailure");
                    }

                    @Override
                    public void timeOut() {
                        super.timeOut();
                        resultSent = true;
                        if (mebLoginCallback != null) {
                            // A timeout of the check uses 1000004, distinct from the 30000002 used
                            // by the login requests.
                            mebLoginCallback.MebLoginResult(false, 1000004, "");
                        }
                        countTime("passwordCheck-timeOut");
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        if (!resultSent && mebLoginCallback != null) {
                            mebLoginCallback.MebLoginResult(false, 1000003, "");
                        }
                        countTime("passwordCheck-finallyDo");
                    }
                });
    }


    /**
     * Value stored in the shared state after an SDK login succeeds.
     */
    private static final int LOGINOSTUTAS = 1;


    /**
     * 菊风登录结果
     *
     * @param code
     * @param description
     */
    @Override
    public void ebLoginResult(int code, String description) {

        JLog.d(TAG, "ebSDK-loginResult-code=" + code + "description=" + description);
        // Any SDK result cancels the pending timeout, whether JUSTTALK_ALI or JUSTTALK_VFC.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (code == 0) {
            if (LOGINOKCODE == 0) {
                LOGINOKCODE = 0;
            }
            // Success is sent to both flow callbacks that are set, with LOGINOKCODE: 0 unless an
            // auth stage passed with 20000027.
            if (mebLoginCallback != null) {
                mebLoginCallback.MebLoginResult(true, LOGINOKCODE, "");
            } else {
                JLog.d(TAG, "ebSDK-loginResult-mebLoginCallback is null");
            }
            if (aliAuthLoginJustCallback != null) {
                aliAuthLoginJustCallback.aliAuthLoginResult(true, LOGINOKCODE, "");
            } else {
                JLog.d(TAG, "ebSDK-loginResult-aliAuthLoginJustCallback is null");
            }
            setLoginStutasJust(LoginProcess.this.LOGINOSTUTAS);
            countTime("cyvabex-login_ok");

            // The audio codec after login depends on Api.AUDIOMODE. 100 selects AMR with a packet
            // time of 40 for both the local and peer side, 101 selects G711, and any other value
            // leaves the SDK as it is.
            if (Api.AUDIOMODE == 100) {
                EbLoginDelegate.setAMR();//设置语音格式AMR
                EbLoginDelegate.setPtime(40);
                EbLoginDelegate.setPeerPtime(40);
            } else if (Api.AUDIOMODE == 101) {
                EbLoginDelegate.setG711();//设置语音格式G711
            }

            Log.d(TAG,"MobclickAgent.onProfileSignIn707 account:"+mAccount);//友盟自定义登陆事件
            // Records the sign-in through MobclickAgent under the account saved by the last login
            // call.
            MobclickAgent.onProfileSignIn(mAccount);

        } else {//other
            // A non-zero SDK code is passed to both callbacks, and the state goes to 2.
            if (mebLoginCallback != null) {
                mebLoginCallback.MebLoginResult(false, code, "");
            }
            if (aliAuthLoginJustCallback != null) {
                aliAuthLoginJustCallback.aliAuthLoginResult(false, code, "");
            }
            setLoginStutasJust(2);
            countTime("cyvabex-login_fail");
        }
    }


    @Override
    public void ebLogoutOk() {
        // Logout events are forwarded to both flow callbacks when set. MebAutoLoginJustCallback
        // has no logout methods and gets nothing.
        if (mebLoginCallback != null) {
            mebLoginCallback.MebLogoutOk();
        }
        if (aliAuthLoginJustCallback != null) {
            aliAuthLoginJustCallback.MebLogoutOk();
        }
    }

    @Override
    public void ebLogouted() {
        if (mebLoginCallback != null) {
            mebLoginCallback.MebLogouted();
        }
        if (aliAuthLoginJustCallback != null) {
            aliAuthLoginJustCallback.MebLogouted();
        }
    }


    /**
     * 菊风登录超时handler
     */
    private Handler handler = new Handler() {
        // The handler is created with the no-argument Handler constructor during field
        // initialisation, so it is bound to the Looper of the thread that constructs LoginProcess.
        // Messages carry only the what id, and a timeout reports code 2 to the callback of the
        // flow that armed it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "login cyvabex time out,id is " + msg.what);
            // JUSTTALK_ALI and JUSTTALK_VFC are instance fields declared after the handler. They
            // are read only when a message is handled, after construction has set them.
            if (JUSTTALK_ALI == msg.what) {
                if (aliAuthLoginJustCallback != null) {
                    aliAuthLoginJustCallback.aliAuthLoginResult(false, 2, "");
                } else {
                    JLog.i(TAG, "ali login cyvabex failure aliAuthLoginJustCallback is null");
                }
            } else if (JUSTTALK_VFC == msg.what) {
                if (mebLoginCallback != null) {
                    mebLoginCallback.MebLoginResult(false, 2, "");
                } else {
                    JLog.i(TAG, "vfc login cyvabex failure aliAuthLoginJustCallback is null");
                }
            }
        }
    };
    /**
     * Message ids for the two timeouts; the no-SIP flow through loginWithoutSip posts neither.
     */
    private int JUSTTALK_ALI = 1;
    private int JUSTTALK_VFC = 2;

    /**
     * Only asks the SDK to log out; the outcome arrives in ebLogoutOk or ebLogouted.
     */
    public void logout() {
        EbLoginDelegate.logout();
    }


    /**
     * 无SIP登录成功
     */
    @Override
    public void ebLoginOk() {
        // Success of the no-SIP login started by MebAutoJustLogin. It sets state 1 and reports
        // LOGINOKCODE to mebAutoLoginJustCallback, then applies the same codec choice and
        // MobclickAgent sign-in as ebLoginResult.
        if (LOGINOKCODE == 0) {
            LOGINOKCODE = 0;
        }
        setLoginStutasJust(LoginProcess.this.LOGINOSTUTAS);
        if (mebAutoLoginJustCallback != null) {
            mebAutoLoginJustCallback.MebLoginResult(true, LOGINOKCODE);
        }
        countTime("cyvabex-login_ok");

        if (Api.AUDIOMODE == 100) {
            EbLoginDelegate.setAMR();//设置语音格式AMR
            EbLoginDelegate.setPtime(40);
            EbLoginDelegate.setPeerPtime(40);
        } else if (Api.AUDIOMODE == 101) {
            EbLoginDelegate.setG711();//设置语音格式G711
        }

        Log.d(TAG,"MobclickAgent.onProfileSignIn801 account:"+mAccount);//友盟自定义登陆事件
        MobclickAgent.onProfileSignIn(mAccount);
    }

    @Override
    public void ebLoginFail() {
        // Failure sets state 2 and reports false with 0 as the code, because this SDK callback
        // supplies no code.
        setLoginStutasJust(2);
        if (mebAutoLoginJustCallback != null) {
            mebAutoLoginJustCallback.MebLoginResult(false, 0);
        }
        countTime("cyvabex-login_fail");
    }


    /**
     * 菊风登录回调给app
     */
    public interface AliAuthLoginJustCallback {
        /**
         * Logout notices forwarded from ebLogoutOk and ebLogouted.
         */
        void MebLogoutOk();

        void MebLogouted();

        /**
         * Called only when the number auth fails with a code other than 20000011 or 20000027. The
         * code stays a string here, unlike the int codes in aliAuthLoginResult.
         */
        void aliAuthFailure(String code, String description);

        /**
         * 阿里云认证登录结果, 返回错误码code
         */
        void aliAuthLoginResult(boolean b, int code, String string);
    }

    /**
     * 自动登录三方登录回调给app
     */
    public interface MebAutoLoginThreeCallback {
        /**
         * Result of MebAutothreeLogin: true with 0, or false with the server code or 30000002.
         */
        void MebLoginResult(boolean b, int i);
    }

    /**
     * 菊风回调给app
     */
    public interface MebAutoLoginJustCallback {
        /**
         * Result of the no-SIP SDK login: LOGINOKCODE on success, always 0 on failure.
         */
        void MebLoginResult(boolean b, int i);
    }

    /**
     * 验证码登录回调给app
     */
    public interface MebLoginCallback {
        /**
         * Shared by both code-login flows and by passwordCheck. Codes come from auth, the server
         * or the SDK, plus 30000002 for a request timeout, 2 for the 60-second SDK timeout, and
         * 1000003 or 1000004 from the password check.
         */
        void MebLoginResult(boolean b, int i, String string);

        void MebLogoutOk();

        void MebLogouted();
    }
}
