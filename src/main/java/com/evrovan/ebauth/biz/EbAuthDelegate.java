/*
 * Provides a static facade for phone-number authentication. init stores device data, the manifest
 * app key and secret, and a one-time AES key in SdkInitPrefs; it also sets up file logging and a
 * PhoneAuthManager, then records initState, which the other public calls check before delegating
 * to that manager. Login and number-auth calls first inspect the location string saved in prefs.
 * If it is empty or one of two failure strings, they start location updates and post delayed
 * messages to a shared Handler that polls the saved location every 200 ms before authenticating,
 * plus a 60 s fallback authLogin. All state is static, so init must run first, and overlapping
 * requests share one target number and listener slot.
 */
package com.evrovan.ebauth.biz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.location.b_2;
import com.baidu.location.e_2;
import com.baidu.location.g;
import com.evrovan.ebauth.R;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.ebauth.biz.auth.OnAuthPNListener;
import com.evrovan.ebauth.biz.auth.OnAuthcodeListener;
import com.evrovan.ebauth.biz.auth.OnRegistAuthListener;
import com.evrovan.ebauth.biz.auth.OnTokenListener;
import com.evrovan.ebauth.biz.auth.PhoneAuthManager;
import com.evrovan.ebauth.biz.util.AesUtil;
import com.evrovan.ebauth.biz.util.ContextHolder;
import com.evrovan.ebauth.biz.util.FileCacheUtil;
import com.evrovan.ebauth.biz.util.InstallationId;
import com.evrovan.ebauth.biz.util.PermissionUtil;
import com.evrovan.ebauth.biz.util.SdkInitPrefs;
import com.evrovan.jlog.JLog;
import com.evrovan.jlog.constant.LogLevel;
import com.evrovan.jlog.constant.LogSegment;
import com.evrovan.jlog.constant.ZoneOffset;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <b>对外开放接口</b>
 * <p>
 * 给外部开发人员提供sdk接口
 */
public class EbAuthDelegate {

    /**
     * 程序各阶段状态
     */
    public interface InitStat {

        /**
         * Returned by init when every required value is present and log trimming succeeded.
         */
        int Meb_INIT_SUCCESS = 1;

        /**
         * Zero is also the default of an uninitialised static int, so initState reads as failed
         * until init has run, and the guarded calls refuse work before init.
         */
        int Meb_INIT_FAIL = 0;

        /**
         * Returned when init is called from a process whose name differs from the package name;
         * nothing else is initialised in that case.
         */
        int Meb_INIT_ALREADY = 2;
    }

    /**
     * 所需权限：文件存储、读取手机状态、定位
     */
    private static String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Created lazily by the first initLocation2 call and reused by every later call, so the
     * listener is registered only once.
     */
    private static e_2 locationClient;

    //////////////////////////////////////////////////////////////////////////////////////////日志配置
    
    /**
     * ebauth日志打印控制
     */
    private static boolean debugMode = true;

    /**
     * ebauth日志常量
     */
    private static String logTag = "EbAuthDelegate";

    /**
     * ebauth日志文件删除基准,默认7个
     */
    private static int maxLogFiles = 7;

    /**
     * Set by init and read by almost every method, including the Handler and the location
     * listener; none of them work before init has stored it.
     */
    private static Context context;

    /**
     * Holds the manifest meta-data of the hosting app, read by init for the easy-setting flag and
     * the app key and secret.
     */
    private static PackageItemInfo appInfo;

    /**
     * ebauth初始化状态 {@link EbAuthDelegate.InitStat}
     */
    private static int initState;

    /**
     * A soft reference, so the garbage collector may clear it under memory pressure; callers must
     * keep their own strong reference until the callback fires, or the delayed login receives
     * null.
     */
    private static SoftReference<OnAuthLoginListener> authLoginListenerRef;

    /**
     * Same soft-reference rule as authLoginListenerRef, used by the number-auth path and message
     * 1003.
     */
    private static SoftReference<OnAuthPNListener> authPNListenerRef;
    
    /**
     * Assigned only in init; RegistAuth and getToken call it without a null check, so they need
     * init to have run first.
     */
    private static PhoneAuthManager authBiz;

    private static String lastLocation = "";

    
    /**
     * Shared by every pending message: a new login or number-auth call overwrites it, and
     * already-queued messages then act on the new number.
     */
    private static String targetNumber = "";
    
    
    /**
     * Filled from message bundles in the Handler; phoneNumberAuth also copies its current value
     * into its own bundle.
     */
    private static String verificationCode = "";

    /**
     * Reset to 0 when a wait starts and incremented once per handled 1001 or 1003 message.
     */
    private static int locationFailureTryCount = 0;

    /**
     * Caps the location wait: with 200 ms between polls, about 10 polls, roughly two seconds,
     * before authentication proceeds regardless.
     */
    private static int maxLocationFailureTries = 10;

    /**
     * Built once by initLocationOption2 and handed to the client.
     */
    private static g locationOption;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have a Looper, and all callbacks run on it.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message.getData never returns null; a message posted without a bundle yields an
            // empty Bundle, so getString below returns null rather than throwing.
            Bundle b = msg.getData();
            // The number is printed only when it is empty; any real value is masked as asterisks,
            // a pattern repeated in the logs below.
            JLog.i(logTag,"handlemessage , number="
                    + (TextUtils.isEmpty(targetNumber) ? targetNumber : "******"));
            switch (msg.what) {
                // Authenticates at once with the code and number; the location string read from
                // the bundle is only logged.
                case 1000:
                    verificationCode = b.getString("verificationcode");
                    String ebauthloc = b.getString("locationstr");
                    JLog.i(logTag, "after get loc excute_AUTH:param loc ：" + ebauthloc);
                    JLog.i(logTag, "after get loc excute_AUTH:param vfc ："
                            + (TextUtils.isEmpty(verificationCode) ? verificationCode : "******"));
                    JLog.i(logTag, "after get loc excute_AUTH:param number ："
                            + (TextUtils.isEmpty(targetNumber) ? targetNumber : "******"));
                    authBiz.loginWithCode(targetNumber, verificationCode, authLoginListenerRef.get());
                    break;
                // Polls the saved location; the count is incremented before the test, so the
                // message posted with count 0 is handled with counts 1 to 9 re-posting, and the
                // handling at count 10 logs in even if no valid location arrived.
                case 1001:
                    JLog.i(logTag,"验证码鉴权位置异常，执行等待10次位置结果");
                    // Read each time because the re-posted message carries the code forward in its
                    // own bundle; a message with no bundle yields null here, which is what
                    // AuthloginByTrust relies on.
                    verificationCode = b.getString("verificationcode");
                    locationFailureTryCount++;

                    JLog.i(logTag,"before get loc prepare auth param number ："
                            + (TextUtils.isEmpty(targetNumber) ? targetNumber : "******"));
                    JLog.i(logTag,"before get loc prepare auth param vfc ："
                            + (TextUtils.isEmpty(verificationCode) ? verificationCode : "******"));

                    //BDlocation_status 判断百度位置是否有效的返回码，如果因未开定位权限或者定位失败，则位置结果被程序给予默认值
                    if ((TextUtils.isEmpty(SdkInitPrefs.getLocation(context))
                            || "no activate location authority".equals(SdkInitPrefs.getLocation(context))
                            || "get location authority failed".equals(SdkInitPrefs.getLocation(context)))
                            && locationFailureTryCount < maxLocationFailureTries) {
                        JLog.i(logTag,"before authlogin check loc result : { location is null because not open authority or get loc fail }"
                                + "---> sendEmptyMessageDelayed per 0.2s and  now  locationFailureTryCount = " + locationFailureTryCount);
                        // A fresh message is needed because the one being handled is recycled
                        // after handleMessage returns.
                        Message server = handler.obtainMessage();
                        server.what = 1001;
                        Bundle data = new Bundle();
                        data.putString("verificationcode", verificationCode);
                        server.setData(data);

                        if (authLoginListenerRef != null && authLoginListenerRef.get() != null) {
                            JLog.i(logTag,"mOnAuthLoginListener=" + authLoginListenerRef.get());
                        } else {
                            JLog.i(logTag,"mOnAuthLoginListener=null");
                        }

                        handler.sendMessageDelayed(server, 200);

                    } else {
                        JLog.i(logTag,"sendEmptyMessageDelayed end save location loc="
                                        + SdkInitPrefs.getLocation(context) + "and  now  locationFailureTryCount = "
                                        + locationFailureTryCount);

                        if (authLoginListenerRef != null && authLoginListenerRef.get() != null) {
                            JLog.i(logTag,"mOnAuthLoginListener=" + authLoginListenerRef.get());
                        } else {
                            JLog.i(logTag,"mOnAuthLoginListener=null");
                        }
                        authBiz.loginWithCode(targetNumber, verificationCode, authLoginListenerRef.get());
                    }
                    break;

                // Fallback posted 60 s after a login or number-auth started without a valid
                // location; it runs authLogin on whatever targetNumber holds by then.
                case 1002:
                    JLog.i(logTag,"验证码鉴权或者阿里认证鉴权位置异常时，60s后执行一次自动鉴权");
                    JLog.i(logTag,"msg==1002 ,targetNumber ="
                            + (TextUtils.isEmpty(targetNumber) ? targetNumber : "******"));
                    authBiz.authLogin(targetNumber);
                    break;

                // Same polling scheme as 1001 but with no code; once the location is valid or the
                // tenth poll is reached, it runs phoneNumberAuth2 with the stored listener.
                case 1003:
                    JLog.i(logTag,"阿里鉴权位置异常，执行等待10次位置结果");
                    locationFailureTryCount++;

                    JLog.i(logTag,"before get loc prepare aliauth param number ："
                            + (TextUtils.isEmpty(targetNumber) ? targetNumber : "******"));
                    //BDlocation_status 判断百度位置是否有效的返回码，如果因未开定位权限或者定位失败，则位置结果被程序给予默认值
                    if ((TextUtils.isEmpty(SdkInitPrefs.getLocation(context))
                            || "no activate location authority".equals(SdkInitPrefs.getLocation(context))
                            || "get location authority failed".equals(SdkInitPrefs.getLocation(context)))
                            && locationFailureTryCount < maxLocationFailureTries) {

                        JLog.i(logTag,"before phoneNumberAuth check loc result : { location is null because not open authority or get loc fail }"
                                + "---> sendEmptyMessageDelayed per 0.2s and  now  locationFailureTryCount = " + locationFailureTryCount);

                        // Unlike 1001 this carries no bundle, since the number comes from
                        // targetNumber and phoneNumberAuth2 takes no code.
                        Message server = handler.obtainMessage();
                        server.what = 1003;

                        if (authPNListenerRef != null && authPNListenerRef.get() != null) {
                            JLog.i(logTag,"mOnAuthPNListener=" + authPNListenerRef.get());
                        } else {
                            JLog.i(logTag,"mOnAuthPNListener=null");
                        }

                        handler.sendMessageDelayed(server, 200);
                    } else {
                        JLog.i(logTag, "sendEmptyMessageDelayed end save location loc="
                                        + SdkInitPrefs.getLocation(context)
                                        + "and  now  locationFailureTryCount = "
                                        + locationFailureTryCount);
                        if (authPNListenerRef != null && authPNListenerRef.get() != null) {
                            JLog.i(logTag, "mOnAuthPNListener=" + authPNListenerRef.get());
                        } else {
                            JLog.i(logTag, "mOnAuthPNListener=null");
                        }
                        authBiz.phoneNumberAuth2(targetNumber, authPNListenerRef.get());
                    }
                    break;
            }
        }
    };


    /**
     * Returns 0 (failed) until init completes, one of the InitStat values afterwards.
     */
    public static int getInitState() {
        return initState;
    }

    /**
     * 初始化sdk
     * @param context
     * @return 初始化状态 {@link EbAuthDelegate.InitStat}
     */
    public static int init(Context context) {
        // Uses android.util.Log because JLog is not configured until initLog runs below.
        Log.i(logTag, "init！");
        EbAuthDelegate.context = context;
        // In a secondary process, for example a service declared with its own process name, or
        // when the pid is not listed and the lookup returns an empty string, init stops here and
        // reports the already-initialised state.
        if (!getCurrentProcessName(context).equals(context.getPackageName())) {
            initState = InitStat.Meb_INIT_ALREADY;
            return initState;
        }

        //初始化日志系统
        initLog();

        ContextHolder.setContext(context);

        try {
            // Exceptions are swallowed so that device-info failures do not abort init; the stored
            // IMEI is still checked further down.
            saveDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        authBiz = new PhoneAuthManager(context);

        // Only Error is caught here; exceptions from the meta-data lookup propagate out of init.
        try {
            //manifest中的配置为open时，不在这里初始化定位和阿里号码认证
            String easyOpen = appInfo.metaData.getString(context.getResources().getString(R.string.open_easy_manifest_source));
            // When the manifest flag equals "open", location and auth-environment setup are left
            // to later calls such as initAliPNAuth and the login paths, which start location on
            // demand.
            if (!TextUtils.isEmpty(easyOpen) && "open".equals(easyOpen)) {
                JLog.i(logTag, "easy setting open");
            } else {
                JLog.i(logTag, "easy setting not open，excute bdlocation and alipnauth init");
                initLocation2();
                authBiz.initAuthEnv();
            }
        }catch (Error e){
            e.printStackTrace();
        }

        //保存版本号
        saveAppVersion();


        //- - - - - - - - - - - - - - - - - - - - - - 获取manifest中的 appkey和appsecret - - - - - - - - - - - -
        String appKeyStr = appInfo.metaData.getString(context.getResources().getString(R.string.appkey_manifest_source));
        String appSecretStr = appInfo.metaData.getString(context.getResources().getString(R.string.appsecret_manifest_source));
        //- - - - - - - - - - - - - - - - - - - - - - appKeyStr和appSecretStr写入SdkInitPrefs - - - - - - - - - - - -
        if (!"".equals(appKeyStr)) {
            SdkInitPrefs.setAppKey(appKeyStr, context);
            JLog.i(logTag, context.getResources().getString(R.string.appkey_equals) + SdkInitPrefs.getAppKey(context));
        }
        if (!"".equals(appSecretStr)) {
            SdkInitPrefs.setAppSecret(appSecretStr, context);
            JLog.i(logTag, context.getResources().getString(R.string.appsecret_equals)
                    + (TextUtils.isEmpty(SdkInitPrefs.getAppSecret(context)) ? SdkInitPrefs.getAppSecret(context) : "******"));
        }

        // The first-run flag is cleared only after the key has been generated, so later runs reuse
        // the same key.
        if (SdkInitPrefs.isFirstInit(context)) {
            //属于程序第一次运行 ，初始化aes的key，初始化成功后，告诉preference，不再初使化
            AesUtil.initKey(context);
            SdkInitPrefs.setUserIsFirstInit(false, context);
        }
        // Init fails if the key or secret is empty, the stored device id is empty or the zero
        // string, or log trimming to maxLogFiles (7) returns false; with short-circuiting,
        // trimming runs here only when the earlier checks pass.
        if (TextUtils.isEmpty(SdkInitPrefs.getAppKey(context)) || TextUtils.isEmpty(SdkInitPrefs.getAppSecret(context))
                || TextUtils.isEmpty(SdkInitPrefs.getImei(context)) || "000000000000000".equals(SdkInitPrefs.getImei(context))
                || !FileCacheUtil.trimLogFiles(EbAuthDelegate.context,maxLogFiles)) {
            // Each cause is logged separately below so several can be reported at once;
            // trimLogFiles is called a second time for its message.
            initState = InitStat.Meb_INIT_FAIL;
            if (TextUtils.isEmpty(SdkInitPrefs.getAppKey(context))) {
                JLog.e(logTag, EbAuthDelegate.context.getResources().getString(R.string.ebauth_init_fail_appkey));
            }
            if (TextUtils.isEmpty(SdkInitPrefs.getAppSecret(context))) {
                JLog.e(logTag, EbAuthDelegate.context.getResources().getString(R.string.ebauth_init_fail_appsecret));
            }
            if (TextUtils.isEmpty(SdkInitPrefs.getImei(context)) || "000000000000000".equals(SdkInitPrefs.getImei(context))) {
                JLog.e(logTag, EbAuthDelegate.context.getResources().getString(R.string.ebauth_init_fail_imei));
            }
            if (!FileCacheUtil.trimLogFiles(EbAuthDelegate.context,maxLogFiles)) {
                JLog.e(logTag, EbAuthDelegate.context.getResources().getString(R.string.ebauth_init_fail_logfile));
            }
        } else {
            initState = InitStat.Meb_INIT_SUCCESS;
            //初始化成功，输出提醒
            JLog.i(logTag, context.getResources().getString(R.string.ebauth_init_ok));

            //已保存自动登录号码时，执行注册鉴权
            if (!TextUtils.isEmpty(SdkInitPrefs.getAutoLoginNumber(context))) {
                JLog.i(logTag, "AutologinNumber is not null, during init excute RegistAuth.");
                RegistAuth(SdkInitPrefs.getAutoLoginNumber(context), new OnRegistAuthListener() {
                    @Override
                    public void ebRegistAuthOk(String s) {
                        Log.i(logTag, "ebRegistAuthOk s=" + s);
                    }

                    @Override
                    public void ebRegistAuthFailed(int i, String s) {
                        Log.i(logTag, "ebRegistAuthOk i=" + i + "   ||s=" + s);
                    }
                });
            }
            else {
                JLog.i(logTag, "first init no user data,");
            }

        }
        return initState;

    }

    /**
     * Forwards directly with no initState check, so it runs even after a failed init, provided
     * authBiz exists.
     */
    public static void RegistAuth(String phoneNumber, OnRegistAuthListener onRegistAuthListener) {
        authBiz.registAuth2(phoneNumber, onRegistAuthListener);
    }


    /**
     * Forwards without any state check; needs authBiz from init.
     */
    public static void getToken(final OnTokenListener onTokenListener) {
        authBiz.getToken(onTokenListener);
    }

    public static void getAuthcode(String phoneNumber, final OnAuthcodeListener onAuthcodeListener) {
        // Only the failed state is refused; ALREADY, returned in secondary processes, lets the
        // call through.
        if (initState == InitStat.Meb_INIT_FAIL) {
            JLog.e(logTag, context.getResources().getString(R.string.getauthcode_excute_fail));
            return;
        }
        authBiz.requestAuthCode(phoneNumber, onAuthcodeListener);
    }


    /**
     * Only the failed state is refused; in a secondary process, where init returned ALREADY, the
     * call is not stopped here.
     */
    public static void AuthloginByVfc(String phoneNumber, String verificationcode, final OnAuthLoginListener onAuthLoginListener) {
        if (initState == InitStat.Meb_INIT_FAIL) {
            JLog.e(logTag, context.getResources().getString(R.string.authloginbyvfc_excute_fail));
            return;
        }
        JLog.i(logTag, "{ excute AuthloginByVfc()  }");
        if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
            JLog.i(logTag, "{number : ******}");
        } else {
            JLog.i(logTag, "{number : null}");
        }
        if (verificationcode != null && !TextUtils.isEmpty(verificationcode)) {
            JLog.i(logTag, "{verificationcode : ******}");
        } else {
            JLog.i(logTag, "{verificationcode : null}");
        }
        if (onAuthLoginListener != null) {
            JLog.i(logTag, "{onAuthLoginListener : " + onAuthLoginListener.toString() + "}");
        } else {
            JLog.i(logTag, "{onAuthLoginListener : null}");
        }
        // Stored in shared fields because the delayed Handler messages read the number and
        // listener from here rather than from the call.
        targetNumber = phoneNumber;
        authLoginListenerRef = new SoftReference<OnAuthLoginListener>(onAuthLoginListener);
        // An invalid location starts updates and defers login through message 1001; a valid one
        // logs in immediately.
        if (TextUtils.isEmpty(SdkInitPrefs.getLocation(context))
                || "no activate location authority".equals(SdkInitPrefs.getLocation(context))
                || "get location authority failed".equals(SdkInitPrefs.getLocation(context))) {

            JLog.i(logTag,"before authlogin check loc result : { location is null because not open authority or get loc fail }"
                    + "--->start sendEmptyMessageDelayed after 0.2s");
            initLocation2();
            Message server = handler.obtainMessage();
            server.what = 1001;
            Bundle data = new Bundle();
            data.putString("number", phoneNumber);
            data.putString("verificationcode", verificationcode);
            server.setData(data);
            // Resets the wait so each request gets its full ten polls, even if an earlier wait
            // ended at its limit.
            locationFailureTryCount = 0;
            handler.sendMessageDelayed(server, 200);

            //验证码鉴权位置异常，先空着位置，60s后执行一次普通鉴权
            if (!TextUtils.isEmpty(verificationcode)){
                JLog.i(logTag,"验证码鉴权时位置异常，60秒后执行一次普通鉴权");
                Message server2 = new Message();
                server2.what = 1002;
                Bundle data2 = new Bundle();
                data2.putString("number",phoneNumber);
                server2.setData(data2);
                handler.sendMessageDelayed(server2,60000);
            }

        } else {
            authBiz.loginWithCode(phoneNumber, verificationcode, authLoginListenerRef.get());
        }
    }

    /**
     * Returns false before init; otherwise reports authBiz.isChinaMobile().
     */
    public static boolean checkSimCardState() {
        if (null == authBiz) {
            JLog.i(logTag, "excute checkSimCardState() authBizByOkHttp return false");
            return false;
        } else {
            return authBiz.isChinaMobile();
        }
    }

    public static void AuthloginByTrust(String phoneNumber, final OnAuthLoginListener onAuthLoginListener) {
        // The listener is stored before the initState check, so it replaces the previous one even
        // when the call is refused.
        authLoginListenerRef = new SoftReference<OnAuthLoginListener>(onAuthLoginListener);
        if (initState == InitStat.Meb_INIT_FAIL) {
            JLog.e(logTag, context.getResources().getString(R.string.authloginbytrust_excute_fail));
            return;
        }
        if (TextUtils.isEmpty(SdkInitPrefs.getLocation(context))
                || "no activate location authority".equals(SdkInitPrefs.getLocation(context))
                || "get location authority failed".equals(SdkInitPrefs.getLocation(context))) {
            JLog.i(logTag, context.getResources().getString(R.string.sdk_location_before_auth));
            initLocation2();
            targetNumber = phoneNumber;
            // Posted without a bundle, so the Handler reads a null code and logs in with null,
            // matching the direct path below.
            Message server = handler.obtainMessage();
            server.what = 1001;
            locationFailureTryCount = 0;
            handler.sendMessageDelayed(server, 200);
        } else {
            authBiz.loginWithCode(phoneNumber, null, onAuthLoginListener);
        }
    }


    /**
     * 输出当前位置
     *
     * @param context
     * @return
     */
    public static String getPosition(Context context) {
        // Returns an empty string after a failed init; otherwise the raw saved value, which may be
        // one of the two failure strings.
        if (initState == InitStat.Meb_INIT_FAIL) {
            JLog.e(logTag, EbAuthDelegate.context.getResources().getString(R.string.getposition_excute_fail));
            return "";
        }
        return SdkInitPrefs.getLocation(context);
    }

    /**
     * 输出sdk保存的设备id
     */
    public static String getSdkImei() {
        // Returns the installation id that saveDeviceInfo stored under the IMEI key, not a
        // hardware identifier.
        return SdkInitPrefs.getImei(context);
    }

    /**
     * Decrypts with AES/CBC/PKCS5Padding using the key and IV saved in prefs; the IV string
     * becomes bytes through the platform default charset.
     */
    public static String SMSDecrypt(String str) {
        Context mContext = context;
        byte[] result = AesUtil.decrypt(mContext, str, SdkInitPrefs.getAesNewIv(mContext).getBytes(), SdkInitPrefs.getAesNewKey(mContext),
                "AES/CBC/PKCS5Padding");
        // The decrypted bytes are decoded with the platform default charset.
        String msgResult = new String(result);
        JLog.i(logTag, "解密后----》" + (TextUtils.isEmpty(msgResult) ? msgResult : "******"));
        return msgResult;
    }

    /**
     * Starts as an empty string, so a charset failure returns "" instead of throwing.
     */
    public static String SMSEncrypt(String str) {
        String result = "";
        try {
            // The IV is encoded as UTF-8 here.
            result = AesUtil.encrypt(str, SdkInitPrefs.getAesNewIv(context).getBytes("utf-8"),
                    SdkInitPrefs.getAesNewKey(context), "AES/CBC/PKCS5Padding");

            JLog.i(logTag, "加密后----》" + result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Read only by initLog, so it takes effect only when called before init.
     */
    public static void setDebugMode(boolean debugEnable) {
        debugMode = debugEnable;
    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    private static String getCurrentProcessName(Context context) {
        // Finds this process's name by matching its pid among running app processes; returns an
        // empty string when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * 启动百度基站定位
     */
    private static void initLocation2() {
        //创建定位监听回调
        if (null == locationClient) {
            JLog.i(logTag, "excute initLocation(param...)  : { before authlogin!!! mLocationClient is null, init mLocationClient than registor listener }");
            locationClient = new e_2(context);
            initLocationOption2(locationClient);
            //设置百度基站定位回调
            locationClient.a(new b_2() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    //Receive Location
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("time : ");
                    sb.append(location.p());
                    sb.append("\nerror code : ");
                    sb.append(location.g());
                    sb.append("\nlatitude : ");
                    sb.append(location.f());
                    sb.append("\nlontitude : ");
                    sb.append(location.i());
                    sb.append("\nradius : ");
                    sb.append(location.m());

                    // Stays null for every branch except the two success branches, so an offline
                    // result (the 66 branch) is stored as the failure string and waiting requests
                    // keep polling.
                    String ebauthloc = null;

                    if (location.g() == 61) {
                        sb.append("\nspeed : ");
                        sb.append(location.o());
                        sb.append("\nsatellite : ");
                        sb.append(location.n());
                        sb.append("\nheight : ");
                        sb.append(location.c());
                        sb.append("\ndirection : ");
                        sb.append(location.e());
                        sb.append("\naddr : ");
                        sb.append(location.a());
                        ebauthloc = location.a();
                        sb.append("\ndescribe : ");
                        sb.append("gps定位成功");

                    } else if (location.g() == 161) {
                        sb.append("\naddr : ");
                        sb.append(location.a());
                        ebauthloc = location.a();
                        //运营商信息
                        sb.append("\noperationers : ");
                        sb.append(location.k());
                        sb.append("\ndescribe : ");
                        sb.append("网络定位成功");
                    } else if (location.g() == 66) {
                        sb.append("\ndescribe : ");
                        sb.append("离线定位成功，离线定位结果也是有效的");
                    } else if (location.g() == 167) {
                        sb.append("\ndescribe : ");
                        sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    } else if (location.g() == 63) {
                        sb.append("\ndescribe : ");
                        sb.append("网络不同导致定位失败，请检查网络是否通畅");
                    } else if (location.g() == 62) {
                        sb.append("\ndescribe : ");
                        sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    }
                    sb.append("\nlocationdescribe : ");
                    sb.append(location.h());
                    List<Poi> list = location.l();
                    if (list != null) {
                        sb.append("\npoilist size = : ");
                        sb.append(list.size());
                        for (Poi p : list) {
                            sb.append("\npoi= : ");
                            sb.append(p.a() + " " + p.b() + " "
                                    + p.c());
                        }
                    }

                    JLog.i(logTag, context.getResources().getString(R.string.baidulocationapiinfo) + sb.toString());
                    // Keeps at most the first 99 characters; for example, a 150-character address
                    // is stored as its first 99.
                    if (ebauthloc != null && ebauthloc.length() > 99) {
                        ebauthloc = ebauthloc.substring(0, 99);
                    }
                    //BDlocation_status 判断百度位置是否有效的返回码，如果因未开定位权限或者定位失败，则位置结果被程序给予默认值

                    if (location.g() == 167) {
                        if (PermissionUtil.hasLocationPermission(context)) {
                            //获取手机位置失败
                            SdkInitPrefs.setLocation("get location authority failed",context);
                            JLog.i(logTag,"has location authority");
                        } else {
                            // 未开启定位权限
                            SdkInitPrefs.setLocation("no activate location authority",context);
                            JLog.i(logTag,"hasn't location authority");
                        }
                    }else {
                        // Any other result without an address is saved as the failure string, so
                        // the Handler keeps waiting for a later callback.
                        if(TextUtils.isEmpty(ebauthloc)){
                            SdkInitPrefs.setLocation("get location authority failed",context);
                        }
                        else{
                            SdkInitPrefs.setLocation(ebauthloc,context);
                        }
                    }

                    JLog.i(logTag, "after save location loc=" + SdkInitPrefs.getLocation(context));

                }

                @Override
                public void onConnectHotSpotMessage(String s, int i) {
                    JLog.i("BaiduLocationApiDem","onConnectHotSpotMessage");
                }
            });//注册定位监听
            // Runs only on the first creation, after the options and listener are in place; the
            // call below runs on every invocation.
            locationClient.c();
        }
        locationClient.a();

        JLog.i(logTag, "excute initLocation(param...) : { before authlogin!!! baidu loc service is start }");
    }

    /**
     * 设置相关参数
     *
     * @param locationClient2 初始化百度基站定位客户端
     */
    @SuppressWarnings("deprecation")
    private static void initLocationOption2(e_2 locationClient2) {
        // The option object is built and applied once; later calls leave the client's
        // configuration unchanged.
        if (null == locationOption) {
            JLog.i(logTag,"excute initLocationOption() : { init baidu option }");
            locationOption = new g();
            //定位模式：低功耗
            locationOption.a(g.b_2.Battery_Saving);
            //返回经纬度坐标类型
            locationOption.a("bd09ll");
            locationOption.a(0);
            locationOption.d(true);
            locationOption.h(false);
            locationOption.g(false);
            locationOption.e(false);
            locationOption.f(false);
            locationOption.c(false);
            locationOption.a(false);
            locationOption.b(false);

            locationClient2.a(locationOption);
        }
    }

    /**
     * Creates the log directory first so that file writing has a target, then configures JLog to
     * write DEBUG, INFO, WARN and ERROR to files split every 24 hours, with UTF-8 text and the
     * P0800 zone offset.
     */
    private static void initLog() {
        //判断sd卡文件路径，创建文件
        FileCacheUtil.createDirs(context);

        List<LogLevel> list = new ArrayList<>();
        list.add(LogLevel.DEBUG);
        list.add(LogLevel.WARN);
        list.add(LogLevel.ERROR);
        list.add(LogLevel.INFO);

        // debugMode is read here once, which is why setDebugMode must come before init.
        JLog.init(context)
                .setDebug(debugMode)
                .writeToFile(true)
                .setLogLevelsForFile(list)
                .setLogDir(FileCacheUtil.getSelfFilePath2(context))
                .setLogSegment(LogSegment.TWENTY_FOUR_HOURS)
                .setCharset("UTF-8")
                .setTimeFormat("yyyy年MM月dd日 HH时mm分ss秒")
                .setZoneOffset(ZoneOffset.P0800);

        JLog.i(logTag, "init Jlog ok");
    }

    /**
     * Builds a labelled string from the API level, release name and SDK version resources and
     * stores it with the model and build type; the installation id becomes the stored IMEI that
     * init later validates.
     */
    private static void saveDeviceInfo() {
        String deviceVersion = context.getResources().getString(R.string.sdk_version)
                + Build.VERSION.SDK
                + context.getResources()
                .getString(R.string.system_version) + Build.VERSION.RELEASE
                + context.getResources().getString(R.string.ebauth_version_name)
                + context.getResources().getString(R.string.authversionName)
                + context.getResources().getString(R.string.ebauth_version_code)
                + context.getResources().getString(R.string.authversionCode);

        JLog.i(logTag, context.getResources().getString(R.string.deviceVersioninfo) +
                context.getResources().getString(R.string.ebauth_version_name) +
                context.getResources().getString(R.string.authversionName));
        SdkInitPrefs.setDeviceVersion(deviceVersion, context);
        JLog.i(logTag, context.getResources().getString(R.string.deviceVersioninfo)
                + SdkInitPrefs.getDeviceVersion(context));

        SdkInitPrefs.setDeviceName(Build.MODEL, context);
        JLog.i(logTag, context.getResources().getString(R.string.devicename)
                + SdkInitPrefs.getDeviceName(context));

        SdkInitPrefs.setDeviceType(Build.TYPE, context);
        JLog.i(logTag, context.getResources().getString(R.string.devicetype)
                + SdkInitPrefs.getDeviceType(context));

        SdkInitPrefs.setImei(InstallationId.getInstallationId(context), context);
        JLog.i(logTag, context.getResources().getString(R.string.imei)
                + SdkInitPrefs.getImei(context));
    }


    /**
     * 阿里号码认证
     * @param phoneNumber
     * @param onAuthPNListener
     */
    public static void phoneNumberAuth(String phoneNumber, final OnAuthPNListener onAuthPNListener){
        // Refuses only the failed state, like the other guarded calls.
        if (initState == InitStat.Meb_INIT_FAIL) {
            JLog.e(logTag, context.getResources().getString(R.string.authloginbyali_excute_fail));
            return;
        }

        JLog.i(logTag, "{ excute ali phoneNumberAuth()  }");
        if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
            JLog.i(logTag, "{number : ******}");
        } else {
            JLog.i(logTag, "{number : null}");
        }
        if (onAuthPNListener != null) {
            JLog.i(logTag, "{onAuthPNListener : " + onAuthPNListener.toString() + "}");
        } else {
            JLog.i(logTag, "{onAuthPNListener : null}");
        }
        // Shares targetNumber with the code-login path, so the last caller's number is the one any
        // pending message uses.
        targetNumber = phoneNumber;
        authPNListenerRef = new SoftReference<OnAuthPNListener>(onAuthPNListener);
        // An invalid location starts updates and defers number authentication through message
        // 1003; a valid one runs it immediately.
        if (TextUtils.isEmpty(SdkInitPrefs.getLocation(context))
                || "no activate location authority".equals(SdkInitPrefs.getLocation(context))
                || "get location authority failed".equals(SdkInitPrefs.getLocation(
                context))) {

            JLog.i(logTag, "before phoneNumberAuth check loc result : { location is null because not open authority or get loc fail }"
                    + "--->start sendEmptyMessageDelayed after 0.2s");
            initLocation2();
            Message server = handler.obtainMessage();
            server.what = 1003;
            Bundle data = new Bundle();
            data.putString("number", phoneNumber);
            data.putString("verificationcode", verificationCode);
            server.setData(data);
            locationFailureTryCount = 0;
            handler.sendMessageDelayed(server, 200);

            // 阿里鉴权位置异常，先空着位置，60s后执行一次普通鉴权
            JLog.i(logTag,"ali鉴权时位置异常，60秒后执行一次普通鉴权");
            // Unlike AuthloginByVfc, the 60 s authLogin fallback is queued on every
            // invalid-location call.
            Message server2 = new Message();
            server2.what = 1002;
            Bundle data2 = new Bundle();
            data2.putString("number2",phoneNumber);
            server.setData(data2);
            handler.sendMessageDelayed(server2,60000);

        } else {
            authBiz.phoneNumberAuth2(phoneNumber, authPNListenerRef.get());
        }
    }


    /**
     * Stores the versionName of the package named by context.getPackageName(), the hosting app;
     * failures are only printed.
     */
    private static void saveAppVersion() {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            SdkInitPrefs.setEbauthSdkVersion(packageInfo.versionName, context);
            JLog.i(logTag, "ebauthsdkversion" + SdkInitPrefs.getEbauthSdkVersion(context));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置开发者key secret
     *
     * @param appkey
     * @param appsecret
     * @return 如果不设置返回false
     */
    public static boolean setAppkeySecret(String appkey, String appsecret) {
        // Both values are stored unconditionally, overwriting what init copied from the manifest.
        SdkInitPrefs.setAppKey(appkey,context);
        JLog.i(logTag, context.getResources().getString(R.string.appkey_equals) + SdkInitPrefs.getAppKey(context));

        SdkInitPrefs.setAppSecret(appsecret,context);
        JLog.i(logTag, context.getResources().getString(R.string.appsecret_equals)
                + (TextUtils.isEmpty(SdkInitPrefs.getAppSecret(context)) ? SdkInitPrefs.getAppSecret(context) : "******"));
        // True only when both stored values are non-empty, for example ("k", "") returns false;
        // initState is not recomputed here and changes only when init runs again.
        return !(TextUtils.isEmpty(SdkInitPrefs.getAppKey(context))
                || TextUtils.isEmpty(SdkInitPrefs.getAppSecret(context)));
    }

    /**
     * 初始化阿里号码认证
     * @return
     */
    public static boolean initAliPNAuth() {
        // Returns false before init; otherwise it returns initAuthEnv's result, which lets apps
        // that set the manifest flag to "open" run this setup later.
        if (null == authBiz) {
            JLog.i(logTag, "excute initAliPNAuth() authBizByOkHttp return false");
            return false;
        } else {
            return authBiz.initAuthEnv();
        }
    }
}
