/*
 * Runs phone-number authentication against a backend: it gets a gateway token through
 * PhoneNumberAuthHelper, requests verification codes, and sends signed login requests tied to a
 * server session. initAuthEnv must run first, since it creates the shared static helper that
 * getToken and phoneNumberAuth2 use. The token arrives in tokenResultListener, which either hands
 * it to the caller (tokenOnly) or passes it to authWithToken. authWithToken, authLogin and
 * loginWithCode each check the session number, session ID and nonce count in SessionCache, call
 * registAuth2 when one is unusable, and call themselves again on success. Each signed request
 * reads the nonce count, buildSign hashes the auth seed with it and advances it, and a 401 leads
 * to one re-registration and retry.
 */
package com.evrovan.ebauth.biz.auth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.evrovan.ebauth.biz.b.Md5Util;
import com.evrovan.ebauth.biz.bean.NoBodyEntity;
import com.evrovan.ebauth.biz.bean.errorBody;
import com.evrovan.ebauth.biz.json.request.AuthCode;
import com.evrovan.ebauth.biz.json.request.UserAuth;
import com.evrovan.ebauth.biz.network.ApiClientFactory;
import com.evrovan.ebauth.biz.network.AuthApi;
import com.evrovan.ebauth.biz.util.ConnectionInfo;
import com.evrovan.ebauth.biz.util.NetworkUtil;
import com.evrovan.ebauth.biz.util.RsaUtil;
import com.evrovan.ebauth.biz.util.SdkInitPrefs;
import com.evrovan.ebauth.biz.util.SessionCache;
import com.evrovan.ebauth.biz.util.TimeUtils;
import com.evrovan.jlog.JLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * State is split: per-instance fields hold the latest operator check and routing flags, while the
 * helper, token listener, number-auth listener and phone number are static, so every instance
 * shares and overwrites them.
 */
public class PhoneAuthManager {

    /**
     * Counts registration responses received by this instance, successful or not; it only grows in
     * this class, and retryRegister starts another registration while it is below 3 and gives up
     * once it reaches 3.
     */
    private int registRetryCount;
    /** Set when a 401 has just been answered by a new registration; the auth call that follows reads and clears it. */
    private boolean reRegisteredAfter401;
    String tag = PhoneAuthManager.class.getName();
    private String authLoginTag = "Authlogin";
    private String authCodeTag = "getAuthCode";
    /**
     * Filled from the environment check in initAuthEnv; it stays empty when that check returns
     * null.
     */
    private String simPhoneNumber = "";
    /**
     * Chooses what a received gateway token is used for: true hands it to tokenListener, false
     * sends it to authWithToken. getToken sets it true and phoneNumberAuth2 sets it false, so the
     * last of these calls decides how the next token is routed.
     */
    private boolean tokenOnly = true;

    /**
     * Last failure code computed inside onTokenFailed; every path there writes it before it is
     * passed to a listener.
     */
    private String resultCode = "";
    /**
     * Operator name from the most recent isChinaMobile call; initAuthEnv refreshes it, and
     * resolveResultCode is given this captured value instead of querying the operator again.
     */
    private String operatorName;
    private ConnectionInfo.NetworkType networkType;
    /**
     * Result of the last environment check; false whenever checkAuthEnvEnable returns null.
     */
    private boolean can4GAuth;
    /**
     * True when the last checkAuthEnvEnable call returned a result, false when it returned null.
     */
    private boolean initOk;
    /**
     * Written only on API 23 and later inside onTokenFailed; on older versions it keeps its
     * earlier value and is only logged.
     */
    private boolean readPhoneStatePermitted;
    Context  context;

    /**
     * Created once per instance by initAuthEnv and reused each time the helper is recreated.
     */
    private TokenResultListener tokenResultListener;
    /**
     * Static and assigned only in initAuthEnv, so getToken and phoneNumberAuth2 depend on
     * initAuthEnv having run on some instance first.
     */
    private static PhoneNumberAuthHelper authHelper;
    /**
     * Static listeners shared by all instances; the token callback reads whichever value is
     * present when it fires, not the value present when the request was made.
     */
    private static OnTokenListener tokenListener;
    static OnAuthPNListener authPnListener;
    /**
     * Number used by authWithToken; set by phoneNumberAuth2 before the token is requested, because
     * the token callback reads it later.
     */
    static String phoneNumber;


    /**
     * Client for registration and signed authentication; used by registAuth2, authWithToken,
     * authLogin and loginWithCode.
     */
    private final AuthApi authApi;

    /**
     * Client used only by requestAuthCode.
     */
    private final AuthApi authCodeApi;

    private final AuthApi backupApi;

    private Gson gson;


    /**
     * Builds all three API clients up front from the context; the gateway helper is not created
     * here, so initAuthEnv must still be called before any token request.
     */
    public PhoneAuthManager(Context context) {
        this.context = context;
        authApi = ApiClientFactory.createAuthApiV2(context);
        authCodeApi = ApiClientFactory.createAuthApiV1(context);
        backupApi = ApiClientFactory.createLegacyAuthApi(context);
        this.gson = new Gson();
        JLog.i(tag, "isExcuteGetTokenOnly" +  tokenOnly);
    }



    /**
     * Sends the next token to tokenListener by setting tokenOnly before asking the helper; the
     * result arrives asynchronously in tokenResultListener. The listener goes into the static
     * field, so a later getToken call on any instance replaces it.
     */
    public void getToken(OnTokenListener tokenListener){
        this.tokenListener = tokenListener;
        tokenOnly = true;
        // authHelper must already exist from initAuthEnv; if it is null this line throws
        // NullPointerException.
        authHelper.getAuthToken(5000);
    }

    /**
     * Besides answering, it refreshes operatorName and networkType as a side effect, and
     * initAuthEnv calls it for that effect and ignores the result. The match is an exact
     * comparison with one operator name literal, so any other name, an empty name or null gives
     * false.
     */
    public boolean isChinaMobile() {
        operatorName = NetworkUtil.getOperatorName(context);
        networkType = NetworkUtil.getNetworkInfo();
        JLog.i(tag, "运营商名称："+operatorName+"\n网络连接类型："+networkType+"\nis open 4g:+"+ NetworkUtil.isMobileDataEnabled(context));
        if ("中国移动".equals(operatorName)) {
            return true;
        }
        return false;
    }

    /**
     * Prepares the gateway helper and reports whether 4G authentication is possible. The steps run
     * in this order: refresh operator data, build the token listener once, release the old helper,
     * create a new one bound to that listener, then check the environment. A null check result
     * sets initOk and can4GAuth to false and returns false before simPhoneNumber is touched.
     */
    public boolean initAuthEnv() {
            isChinaMobile();
            // Built once per instance; the callbacks read tokenOnly and the static listeners at
            // callback time, so later calls change their behaviour without rebuilding the
            // listener.
            if (tokenResultListener == null) {
                tokenResultListener = new TokenResultListener() {
                    @Override
                    public void onTokenSuccess(String token) {
                        JLog.i(tag, "isExcuteGetTokenOnly" + tokenOnly + "\n获取token成功 onTokenSuccess, return::" + token);
                        // The tokenOnly value seen here is the one present when the token arrives,
                        // so a getToken or phoneNumberAuth2 call made in between changes the
                        // route.
                        if (tokenOnly) {
                            if (tokenListener == null) {
                                JLog.i(tag, "mOnTokenListener==null");
                                return;
                            }
                            JLog.i(tag, "mOnTokenListener=" + tokenListener);
                            // The caller receives the token together with the stored IMEI.
                            tokenListener.onTokenSuccess(token, SdkInitPrefs.getImei(context));
                        } else {
                            // Number-auth mode: the token goes to the backend together with the
                            // phone number that phoneNumberAuth2 stored.
                            authWithToken(token);
                        }
                    }

                    @Override
                    public void onTokenFailed(String s) {
                        JLog.i(tag, "isExcuteGetTokenOnly：" + tokenOnly + "\n获取token失败 onTokenFailed, return:" + s);
                        /**
                         * 判断READ_PHONE_STATE权限
                         */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // READ_PHONE_STATE is a runtime permission only from API 23 (M); below
                            // that it is granted at install, so the else branch goes straight to
                            // resolveResultCode.
                            readPhoneStatePermitted = (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
                            if(!readPhoneStatePermitted){
                                // A missing permission takes priority over every operator and
                                // network cause.
                                resultCode = "4000000";
                            }else {
                                resolveResultCode(operatorName,s);
                            }
                        }else {
                            resolveResultCode(operatorName,s);
                        }
                        JLog.i(tag, "ali number auth check permission result=" + readPhoneStatePermitted);
                        // A failure goes to the same target a success would: tokenListener for
                        // getToken, authPnListener for phoneNumberAuth2. If that target is null
                        // the failure is only logged.
                        if(tokenOnly){
                            if (tokenListener == null) {
                                JLog.i(tag, "mOnTokenListener==null");
                                return;
                            }
                            tokenListener.onTokenFailed(resultCode);
                        }else {
                            if (authPnListener == null) {
                                JLog.i(tag, "mOnAuthPNListener==null");
                                return;
                            }
                            // No token is passed with this failure, only the computed code.
                            authPnListener.ebAuthPNFailed(resultCode,null,"get token failed");
                        }
                    }

                    // Picks a code from operator and network state, checked in this order: an
                    // empty name or the unknown-operator literal gives 4000002; any operator other
                    // than the one matched in isChinaMobile gives 4000001; that operator with
                    // mobile data off also gives 4000001; data on but ping failing gives 1000003;
                    // otherwise 4000003, and the helper's message is logged. Example: matched
                    // operator, data on, ping ok gives 4000003. The operatorName argument is the
                    // field captured during initAuthEnv.
                    private void resolveResultCode(String operatorName, String des) {
                        if (!TextUtils.isEmpty(operatorName) && !"未知运营商".equals(operatorName)) {
                            if (!"中国移动".equals(operatorName)) {
                                resultCode = "4000001";
                            } else {
                                if (!NetworkUtil.isMobileDataEnabled(context)) {
                                    resultCode = "4000001";
                                } else {
                                    if (!NetworkUtil.isPingAvailable()) {
                                        resultCode = "1000003";
                                    }else {
                                        resultCode = "4000003";
                                        JLog.i(tag,"getToken fail,unknown error,des:"+des);
                                    }
                                }
                            }
                        }else {
                            resultCode = "4000002";
                        }
                    }
                };
            }
        JLog.i(tag,"tokenListener="+tokenResultListener.toString());
        // Holds three log entries only: init status, 4G support and the SIM number.
        String[] ss = new String[3];
        // The previous helper is released before a new instance is requested with the current
        // listener.
        destroyHelper();
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenResultListener);
        JLog.i(tag,"ali ahelper="+authHelper);
        InitResult result = authHelper.checkAuthEnvEnable();
        authHelper.setDebugMode(true);
        // A null result is the only failure signal used here; it marks init as failed, and the
        // early return below skips reading 4G support and the SIM number.
        if (result == null) {
            ss[0] = "号码认证初始化结果：" + "NOTOK";
            initOk = false;
        } else {
            ss[0] = "号码认证初始化结果：" + "OK";
            initOk = true;
        }

        if (result == null) {
            can4GAuth = false;
            return can4GAuth;
        }
        // can4GAuth mirrors isCan4GAuth on the result, and the same value is returned.
        if (!(result.isCan4GAuth())) {
            ss[1] = "NOTSUPPORT";
            can4GAuth = false;
        } else {
            ss[1] = "SUPPORT";
            can4GAuth = true;
        }
        // The SIM number from the check is kept in simPhoneNumber as well as logged.
        ss[2] = result.getSimPhoneNumber();
        simPhoneNumber = ss[2];
        JLog.i(tag,"init result:" + Arrays.toString(ss));
        return can4GAuth;
    }

    /**
     * Releases the current static helper if one exists; the reference itself is left in place, and
     * the next initAuthEnv replaces it.
     */
    public void destroyHelper() {
        if(authHelper !=null)  {
            JLog.i(tag,"excute ali  aHelper.onDestroy()");
            authHelper.onDestroy();
        }
    }


    /**
     * Asks the backend, through the V1 client, to send a verification code to the number; the
     * outcome reaches authcodeListener asynchronously. The request carries the number, the device
     * type android and the stored IMEI.
     */
    public void requestAuthCode(String phoneNumber, final OnAuthcodeListener authcodeListener) {

        JLog.i(tag,"+++SDK_TIME_START_AUTHCODE+++");
        AuthCode authCode = new AuthCode();
        authCode.setBindnumber(phoneNumber);
        authCode.setDevice_type("android");
        authCode.setImei(SdkInitPrefs.getImei(context));
        authCodeApi.sendVerificationCode(authCode).enqueue(new Callback<AuthCode>() {
            @Override
            public void onResponse(Call<AuthCode> call, Response<AuthCode> response) {

                JLog.i(tag,"SDK_NET_RESPONSE_AUTHCODE_CODE="+response.code());
                // A null listener ends the callback after the status has been logged, since no
                // result can be delivered.
                if (authcodeListener == null) {
                    JLog.i(tag,"onAuthcodeListener==null");
                    return;
                }
                // A missing body is reported as 1000003 before the status is examined, so even a
                // 200 with no body counts as a server error.
                if (response.body()==null){
                    authcodeListener.ebAuthCodeFailed(1000003,"ServerError");
                    return;
                }
                if(200 == response.code()){
                    // Only the exact code 00000000 counts as success; any other code in a 200
                    // response is treated as a backend failure.
                    if(response.body().getCode().equals("00000000")){
                        JLog.i(tag,"+++SDK_TIME_END_AUTHCODE_OK+++");
                        authcodeListener.ebAuthCodeOk();
                    }else {
                        // A null description is replaced with an empty string, so in this branch
                        // the listener receives text rather than null.
                        if (response.body().getDescription()==null){
                            response.body().setDescription("");
                        }
                        JLog.i(tag,"+++SDK_TIME_END_AUTHCODE_FAIL+++ description : "+response.body().getDescription());
                        // The backend code string is parsed as a decimal int; a non-numeric code
                        // makes Integer.valueOf throw NumberFormatException inside the callback.
                        authcodeListener.ebAuthCodeFailed(Integer.valueOf(response.body().getCode()), response.body().getDescription());
                    }
                }

            }

            @Override
            public void onFailure(Call<AuthCode> call, Throwable e) {
                e.printStackTrace();
                JLog.i(tag,"SDK_NET_RESPONSE_AUTHCODE_THROWABLE="+e.toString());

                    if (authcodeListener == null) {
                        JLog.i(tag,"onAuthcodeListener==null");
                        return;
                    }

                    // Transport errors are classified by the exception's text, which starts with
                    // its class name: a text containing ConnectException gives 1000004,
                    // SocketTimeoutException gives 1000001, anything else 1000003. Example:
                    // java.net.SocketTimeoutException: timeout maps to 1000001. ConnectException
                    // is tested first.
                    if (e.toString().contains("ConnectException")) {
                        authcodeListener.ebAuthCodeFailed(1000004, "ConnectException");
                    } else if (e.toString().contains("SocketTimeoutException")) {
                        authcodeListener.ebAuthCodeFailed(1000001, "SocketTimeoutException");
                    } else {
                        authcodeListener.ebAuthCodeFailed(1000003, "ServerError");
                    }

            }

        });
    }



    /**
     * Exchanges a gateway token for a backend auth result for the static phoneNumber and reports
     * through authPnListener. Before signing it makes sure a usable session exists; each unusable
     * piece triggers registAuth2, and on success the method calls itself again with the same
     * token. The retry then passes the checks, because a successful registration stores this
     * number, a new session ID and nonce count 1. Its caller is the token callback in initAuthEnv.
     */
    final void authWithToken(String token){
        // Copied into a final local and cleared at once, so the response callback, which runs
        // later, sees the value for this attempt even if another attempt changes the field
        // meanwhile.
        final boolean reRegistered = reRegisteredAfter401;
        reRegisteredAfter401 = false;
        if (authPnListener == null) {//如果没有回调监听，就直接中断之后码
            JLog.i(tag,"excute Method aliAuth(String token)  mOnAuthPNListener==null");
            return;
        }
        // This try covers only the synchronous part up to enqueue; exceptions thrown later inside
        // the Retrofit callbacks are not caught here. Anything caught, such as a null phoneNumber
        // failing the equals call, is reported as 4000003.
        try {
            JLog.i(tag,"SessionNumber("+SdkInitPrefs.getSessionNumber(context)+")");
            JLog.i(tag,"Number("+phoneNumber+")");
            // A session belongs to one number, so a different number needs a new registration even
            // when a session ID is cached.
            if(!phoneNumber.equals(SdkInitPrefs.getSessionNumber(context))){//判断传入的手机号码是否认证过，
                JLog.i(tag,"SessionNumber("+SdkInitPrefs.getSessionNumber(context)+") is not equal number("+phoneNumber+"), excute registAuth()");
                registAuth2(phoneNumber, new OnRegistAuthListener() {

                    @Override
                    public void ebRegistAuthOk(String sessionID) {

                        authWithToken(token);

                    }

                    @Override
                    public void ebRegistAuthFailed(int res, String error) {
                        JLog.i(tag,"SessionNumber not equal number,after 3 times RegistAuth, ebRegistAuthFailed() code="+res+" reason="+error);
                        // Every registration failure is reported as 1000005, whatever code
                        // registAuth2 gave.
                        authPnListener.ebAuthPNFailed("1000005",null,"ismp error");
                    }
                });
                return;
            }
            // The cached session ID is cast to String; null or empty means no usable registration
            // exists for the current session.
            if(SessionCache.getInstance(context).getSessionId() == null || TextUtils.isEmpty((String) SessionCache.getInstance(context).getSessionId())){
                JLog.i(tag,"SessionId is invalid, excute registAuth()");

                registAuth2(phoneNumber, new OnRegistAuthListener() {
                    @Override
                    public void ebRegistAuthOk(String sessionID) {

                        authWithToken(token);

                    }

                    @Override
                    public void ebRegistAuthFailed(int res, String error) {
                        JLog.i(tag," SessionId is invalid,after 3 times RegistAuth,ebRegistAuthFailed()");
                        authPnListener.ebAuthPNFailed("1000005",null, "ismp error");
                    }
                });
                return;
            }
            // The nonce count must lie in 1..99999999. A count below 1 or above 99999999 forces
            // re-registration, which resets it to 1. Example: a request signed at 99999999 leaves
            // the stored count at 100000000, so the next call re-registers.
            if(99999999 < SessionCache.getInstance(context).getNonceCount() || 1 > SessionCache.getInstance(context).getNonceCount()){
                JLog.i(tag,"NC is invalid, excute registAuth()");
                registAuth2(phoneNumber, new OnRegistAuthListener() {
                    @Override
                    public void ebRegistAuthOk(String sessionID) {

                        authWithToken(token);

                    }

                    @Override
                    public void ebRegistAuthFailed(int res, String error) {
                        JLog.i(tag,"NC is invalid,after 3 times RegistAuth, ebRegistAuthFailed()");
                        authPnListener.ebAuthPNFailed("1000005",null, "ismp error");
                    }
                });
                return;
            }
            UserAuth authParam = new UserAuth();
            authParam.setBindnumber(phoneNumber);
            authParam.setLocationinfo(SdkInitPrefs.getLocation(context));
            authParam.setDevice_name(SdkInitPrefs.getDeviceName(context));
            authParam.setDevice_version(SdkInitPrefs.getDeviceVersion(context)+" "+"APP VERSION:"+SdkInitPrefs.getEbauthSdkVersion(context));
            authParam.setImei(SdkInitPrefs.getImei(context));
            authParam.setDevice_type("android");
            authParam.setToken(token);
            try {
                JLog.i(tag,"rsa publickey="+SdkInitPrefs.getPublicKey(context));
                // The stored new AES key is RSA-encrypted with the stored public key. If loading
                // the key or encrypting fails, the exception is only printed, the field stays
                // unset and the request is still sent.
                String smsencrypwithrsa = RsaUtil.encryptRsa(SdkInitPrefs.getAesNewKey(context).getBytes(), RsaUtil.loadPublicKey(SdkInitPrefs.getPublicKey(context)));
                JLog.i(tag,"AES sdk aeskey rsa---> Sms_rsaencryptionkey="+smsencrypwithrsa);
                authParam.setSms_rsaencryptionkey(smsencrypwithrsa);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JLog.i(tag,"SDK_NET_REQUEST_ALIAUTH="+authParam.toString());
            // Session ID and nonce count are read before buildSign, because buildSign advances the
            // stored count; the header therefore carries the same count that was hashed. Example:
            // count 5 sends NC=5 with SIGN=md5(seed + 5), and the stored count becomes 6.
            String sessionId = String.valueOf(SessionCache.getInstance(context).getSessionId());
            int nc = SessionCache.getInstance(context).getNonceCount();

            String sigStr = buildSign();

            // The header value takes the form SESSIONID=<id>,NC=<count>,SIGN=<md5>, with commas
            // and no spaces.
            String sign = "SESSIONID="+sessionId+",NC="+nc+",SIGN="+sigStr;
            authApi.authenticateAli(sign,authParam).enqueue(new Callback<UserAuth>() {

                @Override
                public void onResponse(Call<UserAuth> call, Response<UserAuth> response) {
                    JLog.i(tag,"thread="+ Thread.currentThread().getName());
                    JLog.i(tag,"SDK_NET_RESPONSE_ALIAUTH_BODY="+ String.valueOf(response.body()));

                    // Checked again because the static listener may have been replaced by a later
                    // phoneNumberAuth2 call while the request was in flight.
                    if (authPnListener == null) {
                        JLog.i(tag,"mOnAuthPNListener==null");
                        return;
                    }


                    // When reRegistered is true, a 401 skips this branch and, not being 200, falls
                    // through to the final else, where it is reported as 1000003; so a 401 can
                    // start at most one re-registration per original call.
                    if(401 == response.code() && !reRegistered){//ISMP 返回认证过期; a 401 right after a new registration is a failure
                        registAuth2(phoneNumber, new OnRegistAuthListener() {
                            @Override
                            public void ebRegistAuthOk(String sessionID) {

                                // Set before the retry call because the retried call reads and
                                // clears it synchronously at its start.
                                reRegisteredAfter401 = true;
                                authWithToken(token);

                            }

                            @Override
                            public void ebRegistAuthFailed(int res, String error) {
                                authPnListener.ebAuthPNFailed("1000005",null, "ismp error");
                                JLog.i(tag,"UserAuth   mOnAuthPNListener==ebRegistAuthFailed");
                            }
                        });
                    }else if( 200 == response.code() ){
                        // Success needs both a 200 status and the exact body code 00000000; the
                        // constant is the receiver of equals, so a null code counts as a failure
                        // here.
                        if("00000000".equals(response.body().getCode())){
                            JLog.i(tag,"+++SDK_TIME_END_ALIAUTH_OK+++");
                            // Success records the number as authenticated: first-auth flag
                            // cleared, auto login enabled, deadline stored and the number saved as
                            // the auto-login number, all before the listener is told.
                            if(SdkInitPrefs.isFirstAuth(context,phoneNumber)){
                                SdkInitPrefs.setUserIsFirstAuth(phoneNumber,false,context);
                            }
                            SdkInitPrefs.setAutoAuthLogin(phoneNumber,true,context);
                            SdkInitPrefs.setDeadline(phoneNumber,response.body().getDeadline(),context);
                            SdkInitPrefs.setAutoLoginNumber(phoneNumber,context);
                            JLog.i(tag,"save AutologinNumber:"+phoneNumber);
                            JLog.i(tag,"savedeadline="+SdkInitPrefs.getDeadline(context,phoneNumber));
                            try {
                                // When the server returns an encrypted key, it is RSA-decrypted
                                // with the stored public key and saved as the old AES key; an
                                // absent key leaves the stored one unchanged. Any exception here
                                // is printed and does not stop the success callback below.
                                String smsencrypkey = response.body().getSmsencrypkey();
                                if(smsencrypkey!=null && !TextUtils.isEmpty(smsencrypkey)){
                                    JLog.i(tag,"safeserver return smsencrypkey != null 执行RSA解密");
                                    byte[] smsencrypkeystr = smsencrypkey.getBytes();
                                    String aesoldkey = RsaUtil.decryptRsa(smsencrypkeystr, RsaUtil.loadPublicKey(SdkInitPrefs.getPublicKey(context)));
                                    JLog.i(tag,"AES server return rsa smsencrypkey="+smsencrypkey);
                                    JLog.i(tag,"AES rsa decrypt---> aesoldkey="+smsencrypkey);
                                    SdkInitPrefs.setAesOldKey(aesoldkey,context);
                                }else {
                                    JLog.i(tag,"safeserver return smsencrypkey == null 不执行RSA解密");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The listener receives the original gateway token together with the
                            // backend authcode and deadline.
                            authPnListener.ebAuthPNOk(token,response.body().getAuthcode(),response.body().getDeadline());
                        }else {
                            // Parsed as a decimal int; a non-numeric code throws
                            // NumberFormatException inside the callback.
                            int errorCode = Integer.valueOf(response.body().getCode());
                            // 20000030 is handled separately by mapping the subcode; every other
                            // code updates preferences as below and is forwarded with the backend
                            // description.
                            if (errorCode != 20000030) {
                                switch (errorCode){
                                    // These three codes turn off auto login for the number and
                                    // clear its stored deadline.
                                    case 20000008:
                                    case 20000009:
                                    case 20000010:
                                        SdkInitPrefs.setAutoAuthLogin(phoneNumber,false,context);
                                        SdkInitPrefs.setDeadline(phoneNumber,"",context);
                                        break;
                                    // These two codes only store the number as the auto-login
                                    // number.
                                    case 20000011:
                                    case 20000027:
                                        SdkInitPrefs.setAutoLoginNumber(phoneNumber,context);
                                        break;
                                }
                                if (response.body().getDescription()==null){
                                    response.body().setDescription("");
                                }
                                JLog.i(tag,"+++SDK_TIME_END_AUTHCODE_FAIL+++ description : "+ response.body().getDescription());
                                // Only 20000011 hands the token back with the failure; the other
                                // codes pass null.
                                if (errorCode == 20000011){
                                    authPnListener.ebAuthPNFailed(response.body().getCode(),token,response.body().getDescription());
                                }else {
                                    authPnListener.ebAuthPNFailed(response.body().getCode(),null,response.body().getDescription());
                                }
                            }else {
                                // map the gateway's subcode to an SDK result code
                                String subcode = response.body().getSubcode();
                                String aliCode;
                                // Subcodes are matched by exact string; a null or unlisted subcode
                                // falls through to the default 4000003. Example: isv.TOKEN_INVALID
                                // maps to 4000007, isv.RESULT_REJECT to 4000004,
                                // isv.RESULT_UNKNOWN to 4000006.
                                if ("isp.RAM_PERMISSION_DENY".equals(subcode)
                                        || "isv.PRODUCT_UN_SUBSCRIPT".equals(subcode)
                                        || "isv.PRODUCT_UNSUBSCRIBE".equals(subcode)
                                        || "isv.ACCOUNT_NOT_EXISTS".equals(subcode)
                                        || "isv.ACCOUNT_ABNORMAL".equals(subcode)
                                        || "isp.SYSTEM_ERROR".equals(subcode)
                                        || "isp.UNKNOWN".equals(subcode)
                                        || "isp.OPERATOR_LIMIT".equals(subcode)
                                        || "isv.INVALID_PARAMETERS".equals(subcode)
                                        || "isv.FORBIDDEN_ACTION".equals(subcode)
                                        || "isv.INVALID_APP".equals(subcode)
                                        || "isv.VERIFY_SCHEME_NOT_EXIST".equals(subcode)
                                        || "isv.OUT_OF_SERVICE".equals(subcode)
                                        || "isv.VERIFY_SCHEME_CONFLICT".equals(subcode)) {
                                    aliCode = "4000003";
                                } else if ("isv.TOKEN_INVALID".equals(subcode) || "isv.ACCESS_CODE_ILLEGAL".equals(subcode)) {
                                    aliCode = "4000007";
                                } else if ("isv.RESULT_UNKNOWN".equals(subcode)) {
                                    aliCode = "4000006";
                                } else if ("isv.RESULT_REJECT".equals(subcode) || "isv.PARAMETERS_MISMATCH".equals(subcode)) {
                                    aliCode = "4000004";
                                } else {
                                    aliCode = "4000003";
                                }
                                // In this branch the backend description is not passed on; the
                                // message is a fixed text.
                                authPnListener.ebAuthPNFailed(aliCode,null,"ali error");
                            }


                        }


                    }else {
                        // Any status other than 200, including a 401 that follows a
                        // re-registration, ends here. The body-null and body-present paths both
                        // report 1000003 with null token and null description and differ only in
                        // what they log.
                        JLog.i(tag," response.code() == "+ response.code());
                        if(response.body()==null){
                            JLog.i(tag,"response.body() == null");
                            if(response!=null){
                                if(response.errorBody() != null){
                                    JLog.i(tag,"== null    response.errorBody() == "+response.errorBody().toString());
                                }else{
                                    JLog.i(tag,"== null    response.errorBody() == null");
                                }
                            }

                            authPnListener.ebAuthPNFailed(String.valueOf(1000003),null,null);
                        }else {
                            JLog.i(tag," response.code() == "+response.body().toString());
                            if(response!=null){
                                if(response.errorBody() != null){
                                    JLog.i(tag,"== null    response.errorBody() == "+response.errorBody().toString());
                                }else{
                                    JLog.i(tag,"== null    response.errorBody() == null");
                                }
                            }

                            authPnListener.ebAuthPNFailed(String.valueOf(1000003),null,null);
                        }


                    }
                }

                @Override
                public void onFailure(Call<UserAuth> call, Throwable e) {
                    e.printStackTrace();
                    JLog.i(tag,"SDK_NET_RESPONSE_ALIAUTH_THROWABLE="+e.toString());
                    if (authPnListener == null) {
                        JLog.i(tag,"mOnAuthPNListener==null");
                        return;
                    }
                    // Same classification by exception text as in requestAuthCode, with the code
                    // passed as a String.
                    if (e.toString().contains("ConnectException")) {
                        authPnListener.ebAuthPNFailed(String.valueOf(1000004),null,null);
                    } else if (e.toString().contains("SocketTimeoutException")) {
                        authPnListener.ebAuthPNFailed(String.valueOf(1000001),null,null);
                    } else {
                        authPnListener.ebAuthPNFailed(String.valueOf(1000003),null,null);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            JLog.e(tag,"Method aliAuth(String token) Exception :"+e.toString());
            // No token is returned on this path.
            authPnListener.ebAuthPNFailed("4000003",null,null);
        }
    }



    /**
     * Produces the SIGN value for one request and consumes one nonce: it appends the current count
     * in decimal to the stored auth seed, hashes the text with Md5Util, then stores count + 1.
     * Example: seed abc and count 7 hash abc7 and leave the count at 8. Call it once per request,
     * after reading the count, or the NC sent and the NC hashed will differ. The auth seed must
     * already be set by registAuth2, since toString is called on it.
     */
    public String buildSign(){

        SessionCache instance = SessionCache.getInstance(context);
        int oriNC = instance.getNonceCount();
        JLog.i(tag,"oriNC"+oriNC);
        String authseed = instance.getAuthSeed().toString();


        StringBuilder SIGN_Str = new StringBuilder();
        SIGN_Str.append(authseed);
        SIGN_Str.append(oriNC);
        JLog.i(tag,"拼接SIGN_Str"+SIGN_Str);


        String md5str = Md5Util.md5(SIGN_Str.toString());
        JLog.i(tag,"md5str"+md5str);


        // Advanced only after hashing, so the returned signature belongs to oriNC.
        instance.setNonceCount(oriNC + 1);
        return md5str;
    }



    /**
     * Runs the same session checks and signed request as loginWithCode for userId, but with no
     * verification code and no caller listener. Outcomes only update SdkInitPrefs and the stored
     * AES key, and failures, including registration failures in the three checks, are only logged.
     */
    public void authLogin(String userId){
        final boolean reRegistered = reRegisteredAfter401;
        reRegisteredAfter401 = false;
        JLog.i(tag,"SessionNumber("+SdkInitPrefs.getSessionNumber(context)+")");
        JLog.i(tag,"Number("+userId+")");
        // Precondition: userId must be non-null; it is dereferenced here, and this method has no
        // surrounding try.
        if(!userId.equals(SdkInitPrefs.getSessionNumber(context))){
            JLog.i(tag,"SessionNumber("+SdkInitPrefs.getSessionNumber(context)+") is not equal number("+userId+"), excute registAuth()");
            registAuth2(userId, new OnRegistAuthListener() {

                @Override
                public void ebRegistAuthOk(String sessionID) {

                    authLogin(userId);


                }

                @Override
                public void ebRegistAuthFailed(int res, String error) {
                    JLog.i(tag,"SessionNumber not equal number,after 3 times RegistAuth, ebRegistAuthFailed()");

                }
            });
            return;
        }
        if(SessionCache.getInstance(context).getSessionId() == null || TextUtils.isEmpty((String) SessionCache.getInstance(context).getSessionId())){
            JLog.i(tag,"SessionId is invalid, excute registAuth()");

            registAuth2(userId, new OnRegistAuthListener() {
                @Override
                public void ebRegistAuthOk(String sessionID) {

                    authLogin(userId);

                }

                @Override
                public void ebRegistAuthFailed(int res, String error) {
                    JLog.i(tag," SessionId is invalid,after 3 times RegistAuth,ebRegistAuthFailed()");

                }
            });
            return;
        }
        if(99999999 < SessionCache.getInstance(context).getNonceCount() || 1 > SessionCache.getInstance(context).getNonceCount()){
            JLog.i(tag,"NC is invalid, excute registAuth()");
            registAuth2(userId, new OnRegistAuthListener() {
                @Override
                public void ebRegistAuthOk(String sessionID) {

                    authLogin(userId);

                }

                @Override
                public void ebRegistAuthFailed(int res, String error) {
                    JLog.i(tag,"NC is invalid,after 3 times RegistAuth, ebRegistAuthFailed()");

                }
            });
            return;
        }
        UserAuth authParam = new UserAuth();
        authParam.setBindnumber(userId);
        authParam.setLocationinfo(SdkInitPrefs.getLocation(context));
        authParam.setDevice_name(SdkInitPrefs.getDeviceName(context));
        authParam.setDevice_version(SdkInitPrefs.getDeviceVersion(context)+" "+"APP VERSION:"+SdkInitPrefs.getEbauthSdkVersion(context));
        authParam.setImei(SdkInitPrefs.getImei(context));
        authParam.setDevice_type("android");
        try {
            JLog.i(tag,"rsa publickey="+SdkInitPrefs.getPublicKey(context));
            String smsencrypwithrsa = RsaUtil.encryptRsa(SdkInitPrefs.getAesNewKey(context).getBytes(), RsaUtil.loadPublicKey(SdkInitPrefs.getPublicKey(context)));
            JLog.i(tag,"AES sdk aeskey rsa---> Sms_rsaencryptionkey="+smsencrypwithrsa);
            authParam.setSms_rsaencryptionkey(smsencrypwithrsa);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JLog.i(tag,"SDK_NET_REQUEST_AUTHLOGIN="+authParam.toString());
        String sessionId = String.valueOf(SessionCache.getInstance(context).getSessionId());
        int nc = SessionCache.getInstance(context).getNonceCount();

        // Signing follows the same order as authWithToken: read the session ID and count first,
        // then call buildSign.
        String sigStr = buildSign();

        String sign = "SESSIONID="+sessionId+",NC="+nc+",SIGN="+sigStr;
        authApi.authenticateUser(sign,authParam).enqueue(new Callback<UserAuth>() { //ISMP Interface SDK Response
            @Override
            public void onResponse(Call<UserAuth> call, Response<UserAuth> response) {
                JLog.i(tag,"thread="+ Thread.currentThread().getName());
                JLog.i(tag,"SDK_NET_RESPONSE_AUTHLOGIN_BODY="+ String.valueOf(response.body()));

                // As in the other auth methods, only the first 401 leads to re-registration; a
                // second 401 falls to the final else, which here only logs.
                if(401 == response.code() && !reRegistered){//ISMP 返回认证过期; a 401 right after a new registration is a failure
                    registAuth2(userId, new OnRegistAuthListener() {
                        @Override
                        public void ebRegistAuthOk(String sessionID) {

                            reRegisteredAfter401 = true;
                            authLogin(userId);

                        }

                        @Override
                        public void ebRegistAuthFailed(int res, String error) {
                            JLog.i(tag,"UserAuth   onAuthLoginListener==ebRegistAuthFailed");
                        }
                    });
                }else if( 200 == response.code() ){
                    // On success the preferences and the old AES key are updated exactly as in
                    // authWithToken, but no callback is made.
                    if("00000000".equals(response.body().getCode())){
                        JLog.i(tag,"+++SDK_TIME_END_AUTHLOGIN_OK+++");
                        if(SdkInitPrefs.isFirstAuth(context,userId)){
                            SdkInitPrefs.setUserIsFirstAuth(userId,false,context);
                        }
                        SdkInitPrefs.setAutoAuthLogin(userId,true,context);
                        SdkInitPrefs.setDeadline(userId,response.body().getDeadline(),context);
                        SdkInitPrefs.setAutoLoginNumber(userId,context);
                        JLog.i(tag,"save AutologinNumber:"+userId);
                        JLog.i(tag,"savedeadline="+SdkInitPrefs.getDeadline(context,userId));
                        try {
                            String smsencrypkey = response.body().getSmsencrypkey();
                            if(smsencrypkey!=null && !TextUtils.isEmpty(smsencrypkey)){
                                JLog.i(tag,"safeserver return smsencrypkey != null 执行RSA解密");
                                byte[] smsencrypkeystr = smsencrypkey.getBytes();
                                String aesoldkey = RsaUtil.decryptRsa(smsencrypkeystr, RsaUtil.loadPublicKey(SdkInitPrefs.getPublicKey(context)));
                                JLog.i(tag,"AES server return rsa smsencrypkey="+smsencrypkey);
                                JLog.i(tag,"AES rsa decrypt---> aesoldkey="+smsencrypkey);
                                SdkInitPrefs.setAesOldKey(aesoldkey,context);
                            }else {
                                JLog.i(tag,"safeserver return smsencrypkey == null 不执行RSA解密");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        // Error codes update preferences by the same table as the other auth
                        // methods; the result itself is only logged.
                        int errorCode = Integer.valueOf(response.body().getCode());
                        switch (errorCode){
                            case 20000008:
                            case 20000009:
                            case 20000010:
                                SdkInitPrefs.setAutoAuthLogin(userId,false,context);
                                SdkInitPrefs.setDeadline(userId,"",context);
                                break;
                            case 20000011:
                            case 20000027:
                                SdkInitPrefs.setAutoLoginNumber(userId,context);
                                break;
                        }
                        if (response.body().getDescription()==null){
                            response.body().setDescription("");
                        }
                        JLog.i(tag,"+++SDK_TIME_END_AUTHCODE_FAIL+++ description : "+ response.body().getDescription());
                    }


                }else {
                    JLog.i(tag," response.code() == "+ response.code());
                    if(response.body()==null){
                        JLog.i(tag,"response.body() == null");
                        if(response!=null){
                            if(response.errorBody() != null){
                                JLog.i(tag,"== null    response.errorBody() == "+response.errorBody().toString());
                            }else{
                                JLog.i(tag,"== null    response.errorBody() == null");
                            }
                        }
                    }else {
                        JLog.i(tag," response.code() == "+response.body().toString());
                        if(response!=null){
                            if(response.errorBody() != null){
                                JLog.i(tag,"== null    response.errorBody() == "+response.errorBody().toString());
                            }else{
                                JLog.i(tag,"== null    response.errorBody() == null");
                            }
                        }
                    }


                }
            }

            // Transport failures are only logged here; nothing is reported to a caller.
            @Override //ISMP interface  SDK failed
            public void onFailure(Call<UserAuth> call, Throwable e) {
                e.printStackTrace();
                JLog.i(tag,"SDK_NET_RESPONSE_AUTHLOGIN_THROWABLE="+e.toString());
            }
        });

    }


    /**
     * Registers a session for sign_reg, a number or user ID, and reports through the listener. The
     * header is USERID=<id>,TIMESTAMP=<yyyyMMddHHmmss>,SIGN_REG=<md5 of id + timestamp + app
     * secret>. On success the session ID, nonce count 1, auth seed and session number are stored
     * before ebRegistAuthOk runs, because the callers' success handlers retry at once and read
     * that state. Failed responses may start another registration through retryRegister.
     */
    public void registAuth2(String sign_reg, final OnRegistAuthListener onRegistAuthListener){

        // This one timestamp is used both in the registration signature and, on success, in the
        // auth seed, so both derive from the same value.
        String timestamp = TimeUtils.formatTime(System.currentTimeMillis(),"yyyyMMddHHmmss");
        String SIGN_REG = sign_reg+timestamp+SdkInitPrefs.getAppSecret(context);
        String md5str = Md5Util.md5(SIGN_REG);

        JLog.i(tag,"USER_ID"+sign_reg);
        JLog.i(tag,"timestamp"+timestamp);
        JLog.i(tag,"REG_SIGN_MD5"+md5str);

        StringBuilder header = new StringBuilder();
        header.append("USERID=");
        header.append(sign_reg);
        header.append(",");
        header.append("TIMESTAMP=");
        header.append(timestamp);
        header.append(",");
        header.append("SIGN_REG=");
        header.append(md5str);

        JLog.i(tag,"header"+header.toString());
        authApi.register(header.toString()).enqueue(new Callback<NoBodyEntity>() {//ISMP Interface SDK Response
            @Override
            public void onResponse(Call<NoBodyEntity> call, Response<NoBodyEntity> response) {
                // Counted per response, before the status is checked, so the first response
                // already counts as 1.
                registRetryCount ++;

                if(200 != response.code()){
                    JLog.i(tag,"registAuth_code is not 200");
                    // retryRegister returns true only after it has started a new registration; in
                    // each of its three false paths it has already called ebRegistAuthFailed.
                    if(retryRegister(response)) {
                        return;
                    }
                    if(response.headers()==null){
                        onRegistAuthListener.ebRegistAuthFailed(response.code(), "registAuth_response.body().getDescription is null");
                    }
                }else {
                    JLog.i(tag,"SDK_NET_RESPONSE_registAuth_HEADER="+response.headers().toString());

                    JLog.i(tag,"header size="+response.headers().size());
                    // The session comes back in the X-APPPWD-AUTH response header, not in the
                    // body.
                    String s = response.headers().get("X-APPPWD-AUTH");
                    JLog.i(tag,"response.headers().get X-APPPWD-AUTH="+ s);
                    // A missing header is sent through retryRegister in the same way as a failed
                    // status.
                    if(null == response.headers().get("X-APPPWD-AUTH")){
                        JLog.i(tag,"registAuth_header X-APPPWD-AUTH is null");
                        if(retryRegister(response)) return;
                        JLog.i(tag,"needResendRegistAuth >=3");
                        onRegistAuthListener.ebRegistAuthFailed(4021, "SESSIONID is null");
                    }else {
                       List<String> autilist = response.headers().values("X-APPPWD-AUTH");
                        // A header that is present but has no values fails with 4021 at once,
                        // without a retry.
                        if(autilist ==null || autilist.size() == 0){
                            onRegistAuthListener.ebRegistAuthFailed(4021, "SESSIONID is null");
                        }else {
                            String mySession = s;
                            // An empty header value is retried through retryRegister before giving
                            // up with 4021.
                            if(TextUtils.isEmpty(s)){
                                JLog.i(tag,"registAuth_header SESSIONID is null");
                                if(retryRegister(response)) return;
                                onRegistAuthListener.ebRegistAuthFailed(4021, "SESSIONID is null");
                            }else {
                                // The session ID is the text after the first equals sign. Example:
                                // SESSIONID=abc yields abc; a value with no equals sign gives
                                // indexOf -1, so substring(0) keeps the whole value.
                                String sessionID = mySession.substring(mySession.indexOf("=") + 1);
                                JLog.i(tag,"registAuth_header SESSIONID ="+ sessionID);
                                SessionCache.getInstance(context).setSessionId(sessionID);
                                // A new session restarts the nonce count at 1, the lowest value
                                // the auth methods accept.
                                SessionCache.getInstance(context).setNonceCount(1);
                                JLog.i(tag,"注册鉴权成功 保存NC后取出="+SessionCache.getInstance(context).getNonceCount());
                                // Auth seed = md5(sessionID + registration timestamp + app
                                // secret); buildSign later hashes it together with each nonce.
                                String seed = sessionID+timestamp+ SdkInitPrefs.getAppSecret(context);
                                String authseed = Md5Util.md5(seed);
                                SessionCache.getInstance(context).setAuthSeed(authseed);
                                // Storing the registered number is what lets the number-match
                                // check in the auth methods pass on retry.
                                SdkInitPrefs.setSessionNumber(sign_reg,context);
                                JLog.i(tag,"save SessioNnumber :"+sign_reg);
                                // Called only after all session state has been saved.
                                onRegistAuthListener.ebRegistAuthOk(sessionID);
                                JLog.i(tag,"注册鉴权成功 保存SESSIONID后取出="+SessionCache.getInstance(context).getSessionId());
                            }
                        }


                    }
                }



            }

            // Decides whether to register again after a bad response. When there is no parsed body
            // but an error body exists, an empty error body fails with 4500 at once, and a parsed
            // error body with a body part fails with the server's own code and description once
            // the count is 3 or more. Otherwise the count decides: below 3 a new registration
            // starts and true is returned; at 3 or more it fails with 4021. Example: responses
            // counted 1 and 2 each retry; the third fails.
            private boolean retryRegister(Response<NoBodyEntity> response) {
                JLog.i(tag,"第"+registRetryCount+"次ISMP注册鉴权失败 response.code="+response.code());
                if(response.body()!=null){
                    JLog.i(tag," response.body()=!null");
                }else {
                    JLog.i(tag," response.body()==null");
                    if(response.errorBody() !=null) {
                        Gson errorGson = new Gson();
                        String errorBodyJson = null;
                        try {
                            // The error body is read once as a string; a failure to read it, parse
                            // it or convert the server code is printed and falls through to the
                            // count check below.
                            errorBodyJson = response.errorBody().string();
                            JLog.i(tag, "errorBody--- " + errorBodyJson.toString());
                            if (errorBodyJson.toString() == null || errorBodyJson.equals("")) {
                                onRegistAuthListener.ebRegistAuthFailed(4500, "seriver is error");
                                return false;
                            } else {
                                errorBody errorBody = errorGson.fromJson(errorBodyJson, errorBody.class);
                                JLog.i(tag, "errorBody:" + errorBody);
                                if (registRetryCount >= 3 && errorBody != null && errorBody.getBody() != null) {

                                    // The server's code must be a decimal int; otherwise
                                    // NumberFormatException is caught below and the generic 4021
                                    // path at the count check runs instead.
                                    onRegistAuthListener.ebRegistAuthFailed(Integer.parseInt(errorBody.getBody().getCode()), errorBody.getBody().getDesc());
                                    return false;
                                }
                            }
                        } catch (IOException | JsonParseException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(registRetryCount >= 3){
                    onRegistAuthListener.ebRegistAuthFailed(4021, "registAuth_header is error");
                    return false;
                }
                // Calls registAuth2 again with the same id and listener, so the final result still
                // reaches the original caller; the new attempt uses a fresh timestamp.
                registAuth2(sign_reg,onRegistAuthListener);
                return true;
            }

            @Override //ISMP interface  SDK failed
            public void onFailure(Call<NoBodyEntity> call, Throwable e) {
                e.printStackTrace();
                JLog.i(tag,"SDK_NET_RESPONSE_registAuth_THROWABLE="+e.toString());
                // Transport failures are not retried; they are classified by exception text into
                // 1000004, 1000001 or 1000003, as in requestAuthCode.
                if (onRegistAuthListener == null) {
                    JLog.i(tag,"onAuthLoginListener==null");
                    return;
                }
                if (e.toString().contains("ConnectException")) {
                    onRegistAuthListener.ebRegistAuthFailed(1000004,"ConnectException");
                } else if (e.toString().contains("SocketTimeoutException")) {
                    onRegistAuthListener.ebRegistAuthFailed(1000001,"SocketTimeoutException");
                } else {
                    onRegistAuthListener.ebRegistAuthFailed(1000003,"ServerError");
                }
            }
        });
    }

    /**
     * Starts number authentication: it stores the number and listener in the shared static fields,
     * switches token routing to authWithToken and asks the helper for a token. The fields are set
     * before the request because the token callback reads them when it fires, and initAuthEnv must
     * already have created the helper.
     */
    public void phoneNumberAuth2(String phoneNumber1,  OnAuthPNListener authPnListener1) {
        JLog.i(tag,"excute Method phoneNumberAuth");
        phoneNumber = phoneNumber1;
        authPnListener = authPnListener1;
        tokenOnly = false;
        authHelper.getAuthToken(5000);
        JLog.i(tag,"phoneNumberAuth() isExcuteGetTokenOnly="+tokenOnly);
    }



    /**
     * Logs in with a number and an optional verification code and reports through
     * onAuthLoginListener. It ensures a session as authWithToken does: a different session number,
     * an empty session ID or a nonce count outside 1..99999999 triggers registAuth2, after which
     * the method calls itself with the same arguments. A registration failure becomes 1000005
     * ISMP_ERROR.
     */
    public void loginWithCode(final String number, final String verificationCode, final OnAuthLoginListener onAuthLoginListener) {
        final boolean reRegistered = reRegisteredAfter401;
        reRegisteredAfter401 = false;
        JLog.i(tag,"+++SDK_TIME_START_AUTH+++");
        // A null listener stops the call before any registration or network request, since no
        // result could be delivered.
        if (onAuthLoginListener == null) {
            JLog.i(tag,"onAuthLoginListener==null");
            return;
        }
        JLog.i(tag,"SessionNumber("+SdkInitPrefs.getSessionNumber(context)+")");
        JLog.i(tag,"Number("+number+")");
        if(!number.equals(SdkInitPrefs.getSessionNumber(context))){
            JLog.i(tag,"SessionNumber("+SdkInitPrefs.getSessionNumber(context)+") is not equal number("+number+"), excute registAuth()");

            registAuth2(number, new OnRegistAuthListener() {
                @Override
                public void ebRegistAuthOk(String sessionID) {

                    loginWithCode(number,verificationCode,onAuthLoginListener);

                }

                @Override
                public void ebRegistAuthFailed(int res, String error) {
                    JLog.i(tag,"SessionNumber not equal number,after 3 times RegistAuth, ebRegistAuthFailed()");
                    onAuthLoginListener.ebAuthFailed(1000005, "ISMP_ERROR");
                }
            });
            return;
        }
        if(SessionCache.getInstance(context).getSessionId() == null || TextUtils.isEmpty((String) SessionCache.getInstance(context).getSessionId())){
            JLog.i(tag,"SessionId is invalid, excute registAuth()");

            registAuth2(number, new OnRegistAuthListener() {
                @Override
                public void ebRegistAuthOk(String sessionID) {

                    loginWithCode(number,verificationCode,onAuthLoginListener);

                }

                @Override
                public void ebRegistAuthFailed(int res, String error) {
                    JLog.i(tag," SessionId is invalid,after 3 times RegistAuth,ebRegistAuthFailed()");
                    onAuthLoginListener.ebAuthFailed(1000005,"ISMP_ERROR");

                }
            });
            return;
        }
        if(99999999 < SessionCache.getInstance(context).getNonceCount() || 1 > SessionCache.getInstance(context).getNonceCount()){
            JLog.i(tag,"NC is invalid, excute registAuth()");
            registAuth2(number, new OnRegistAuthListener() {
                @Override
                public void ebRegistAuthOk(String sessionID) {

                    loginWithCode(number,verificationCode,onAuthLoginListener);

                }

                @Override
                public void ebRegistAuthFailed(int res, String error) {
                    JLog.i(tag,"NC is invalid,after 3 times RegistAuth, ebRegistAuthFailed()");
                    onAuthLoginListener.ebAuthFailed(1000005, "ISMP_ERROR");

                }
            });
            return;
        }
        UserAuth authParam = new UserAuth();
        authParam.setBindnumber(number);
        // The verification code field is set only when a code is given, so a null code leaves it
        // unset in the request.
        if(verificationCode != null){
            authParam.setVerificationcode(verificationCode);}
        authParam.setLocationinfo(SdkInitPrefs.getLocation(context));
        authParam.setDevice_name(SdkInitPrefs.getDeviceName(context));
        authParam.setDevice_version(SdkInitPrefs.getDeviceVersion(context)+" "+"APP VERSION:"+SdkInitPrefs.getEbauthSdkVersion(context));
        authParam.setImei(SdkInitPrefs.getImei(context));
        authParam.setDevice_type("android");
        try {
            JLog.i(tag,"rsa publickey="+SdkInitPrefs.getPublicKey(context));
            String smsencrypwithrsa = RsaUtil.encryptRsa(SdkInitPrefs.getAesNewKey(context).getBytes(), RsaUtil.loadPublicKey(SdkInitPrefs.getPublicKey(context)));
            JLog.i(tag,"AES sdk aeskey rsa---> Sms_rsaencryptionkey="+smsencrypwithrsa);
            authParam.setSms_rsaencryptionkey(smsencrypwithrsa);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JLog.i(tag,"SDK_NET_REQUEST_AUTHLOGIN="+authParam.toString());
        String sessionId = String.valueOf(SessionCache.getInstance(context).getSessionId());
        int nc = SessionCache.getInstance(context).getNonceCount();

        // buildSign must come after nc is read; see buildSign for the nonce rules.
        String sigStr = buildSign();

        String sign = "SESSIONID="+sessionId+",NC="+nc+",SIGN="+sigStr;
        authApi.authenticateUser(sign,authParam).enqueue(new Callback<UserAuth>() { //ISMP Interface SDK Response
            @Override
            public void onResponse(Call<UserAuth> call, Response<UserAuth> response) {
                JLog.i(tag,"thread="+ Thread.currentThread().getName());
                JLog.i(tag,"SDK_NET_RESPONSE_AUTHLOGIN_BODY="+ String.valueOf(response.body()));

                if (onAuthLoginListener == null) {
                    JLog.i(tag,"onAuthLoginListener==null");
                    return;
                }
                if(401 == response.code() && !reRegistered){//ISMP 返回认证过期; a 401 right after a new registration is a failure
                    registAuth2(number, new OnRegistAuthListener() {
                        @Override
                        public void ebRegistAuthOk(String sessionID) {

                            reRegisteredAfter401 = true;
                            loginWithCode(number,verificationCode,onAuthLoginListener);

                        }

                        @Override
                        public void ebRegistAuthFailed(int res, String error) {
                            onAuthLoginListener.ebAuthFailed(1000005,"ISMP_ERROR");
                            JLog.i(tag,"UserAuth   onAuthLoginListener==ebRegistAuthFailed");
                        }
                    });
                }else if( 200 == response.code() ){
                    // Success updates preferences and the old AES key as in authWithToken, then
                    // gives the listener the authcode and deadline.
                    if("00000000".equals(response.body().getCode())){
                        JLog.i(tag,"+++SDK_TIME_END_AUTHLOGIN_OK+++");
                        if(SdkInitPrefs.isFirstAuth(context,number)){
                            SdkInitPrefs.setUserIsFirstAuth(number,false,context);
                        }
                        SdkInitPrefs.setAutoAuthLogin(number,true,context);
                        SdkInitPrefs.setDeadline(number,response.body().getDeadline(),context);
                        SdkInitPrefs.setAutoLoginNumber(number,context);
                        JLog.i(tag,"save AutologinNumber:"+number);
                        JLog.i(tag,"savedeadline="+SdkInitPrefs.getDeadline(context,number));
                        try {
                            String smsencrypkey = response.body().getSmsencrypkey();
                            if(smsencrypkey!=null && !TextUtils.isEmpty(smsencrypkey)){
                                JLog.i(tag,"safeserver return smsencrypkey != null 执行RSA解密");
                                byte[] smsencrypkeystr = smsencrypkey.getBytes();
                                String aesoldkey = RsaUtil.decryptRsa(smsencrypkeystr, RsaUtil.loadPublicKey(SdkInitPrefs.getPublicKey(context)));
                                JLog.i(tag,"AES server return rsa smsencrypkey="+smsencrypkey);
                                JLog.i(tag,"AES rsa decrypt---> aesoldkey="+smsencrypkey);
                                SdkInitPrefs.setAesOldKey(aesoldkey,context);
                            }else {
                                JLog.i(tag,"safeserver return smsencrypkey == null 不执行RSA解密");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onAuthLoginListener.ebAuthOk(response.body().getAuthcode(),response.body().getDeadline());
                    }else {
                        // Error codes adjust preferences by the shared table, then the code and
                        // description go to the listener. The code string is parsed twice, and a
                        // non-numeric code throws NumberFormatException.
                        int errorCode = Integer.valueOf(response.body().getCode());
                        switch (errorCode){
                            case 20000008:
                            case 20000009:
                            case 20000010:
                                SdkInitPrefs.setAutoAuthLogin(number,false,context);
                                SdkInitPrefs.setDeadline(number,"",context);
                                break;
                            case 20000011:
                            case 20000027:
                                SdkInitPrefs.setAutoLoginNumber(number,context);
                                break;
                        }
                        if (response.body().getDescription()==null){
                            response.body().setDescription("");
                        }
                        JLog.i(tag,"+++SDK_TIME_END_AUTHCODE_FAIL+++ description : "+ response.body().getDescription());
                        onAuthLoginListener.ebAuthFailed(Integer.valueOf(response.body().getCode()),response.body().getDescription());
                    }


                }else {
                    // Other statuses, including a 401 right after a re-registration, are reported
                    // as 1000003 ServerError whether or not a body is present.
                    JLog.i(tag," response.code() == "+ response.code());
                    if(response.body()==null){
                        JLog.i(tag,"response.body() == null");
                        if(response!=null){
                            if(response.errorBody() != null){
                                JLog.i(tag,"== null    response.errorBody() == "+response.errorBody().toString());
                            }else{
                                JLog.i(tag,"== null    response.errorBody() == null");
                            }
                        }
                        onAuthLoginListener.ebAuthFailed(1000003,"ServerError");
                    }else {
                        JLog.i(tag," response.code() == "+response.body().toString());
                        if(response!=null){
                            if(response.errorBody() != null){
                                JLog.i(tag,"== null    response.errorBody() == "+response.errorBody().toString());
                            }else{
                                JLog.i(tag,"== null    response.errorBody() == null");
                            }
                        }
                        onAuthLoginListener.ebAuthFailed(1000003,"ServerError");
                    }


                }
            }

            @Override //ISMP interface  SDK failed
            public void onFailure(Call<UserAuth> call, Throwable e) {
                e.printStackTrace();
                JLog.i(tag,"SDK_NET_RESPONSE_AUTHLOGIN_THROWABLE="+e.toString());
                if (onAuthLoginListener == null) {
                    JLog.i(tag,"onAuthLoginListener==null");
                    return;
                }
                // Same exception-text classification as the other request methods: 1000004,
                // 1000001, or 1000003 for anything else.
                if (e.toString().contains("ConnectException")) {
                    onAuthLoginListener.ebAuthFailed(1000004,"ConnectException");
                } else if (e.toString().contains("SocketTimeoutException")) {
                    onAuthLoginListener.ebAuthFailed(1000001,"SocketTimeoutException");
                } else {
                    onAuthLoginListener.ebAuthFailed(1000003,"ServerError");
                }
            }
        });
    }





}
