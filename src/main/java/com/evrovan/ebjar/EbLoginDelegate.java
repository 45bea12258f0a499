/*
 * Wraps a calling SDK's login lifecycle in static methods and two callback interfaces. init must
 * run first: it stores the application context, sets up file logging, stops early outside the main
 * process, reads the domain, and then initSdk starts the media and client layers and registers
 * broadcast receivers. login or loginWithoutSip sends a login request, and the SDK answers through
 * local broadcasts. Their receivers update loggedIn, push a SIP status, start or stop push
 * services and report results to weakly held callbacks. Codec, packet-time, login and logout calls
 * are refused while EbDelegate.sInitState is 0.
 */
package com.evrovan.ebjar;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ebjar.util.LogStorage;
import com.evrovan.ebjar.util.SdkConfig;
import com.evrovan.jlog.JLog;
import com.evrovan.jlog.constant.LogLevel;
import com.evrovan.jlog.constant.LogSegment;
import com.evrovan.jlog.constant.ZoneOffset;
import com.cyvabex.cloud.juspush.HMSPush;
import com.cyvabex.cloud.juspush.MiPush;
import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCallDb;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.cyvabex.cloud.lemon.MtcUe;
import com.cyvabex.cloud.lemon.MtcUtil;
import com.cyvabex.cloud.zmf.ZmfAudio;
import com.cyvabex.cloud.zmf.ZmfVideo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EbLoginDelegate {

	/**
	 * Assigned by init and read by almost every method for resources and preferences, so init must
	 * run before any of them.
	 */
	private static Context appContext;
	/**
	 * Passed to JLog.setDebug in initJLog.
	 */
	private static boolean debugEnabled = true;
	private static BroadcastReceiver loginFailReceiver;
	private static BroadcastReceiver loginOkReceiver;
	private static BroadcastReceiver locationReceiver;
	private static BroadcastReceiver logoutOkReceiver;
	private static BroadcastReceiver connectivityReceiver;
	private static BroadcastReceiver logoutedReceiver;
	private static BroadcastReceiver sipRefreshFailReceiver;
	private static BroadcastReceiver sipRefreshOkReceiver;
	/**
	 * Holds the last value returned by init or initSdk, one of the InitStat constants; the public
	 * gates in this class test EbDelegate.sInitState, not this field.
	 */
	private static int initState;
	/**
	 * Set to true in afterLoginOk and to false by the logout and forced-logout receivers; the
	 * wakeup calls in enterBackground, enterForeground and onNetworkChanged run only while it is
	 * true.
	 */
	private static boolean loggedIn = false;
	/**
	 * Set to 100 by login and 200 by loginWithoutSip before the shared request; afterLoginOk and
	 * the login-fail receiver branch on it to choose which callback to notify.
	 */
	private static int loginType;
	private static String loginUser;
	/**
	 * Callbacks are held through WeakReference, so the caller must keep its own strong reference,
	 * or notifications are skipped once the object is collected.
	 */
	private static WeakReference<LoginWithoutSipCallback> loginWithoutSipCallbackRef;
	private static WeakReference<LoginCallback> loginCallbackRef;
	private static String logTag = "com.evrovan.ebjar.EbLoginDelegate";
	private static boolean unusedFlag = false;
	/**
	 * Reopened on every setSipStatus call; the stored key keeps the last SIP status string that
	 * was sent.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor prefsEditor;
	private static LocalBroadcastManager localBroadcastManager;
	/**
	 * Retention value passed to LogStorage.checkLogFile during init.
	 */
	private static int logRetention = 7;
	/**
	 * Filled by setMiPushParams and setHmsPushParams; afterLoginOk starts push only for values
	 * already set, so these setters must be called before a login completes.
	 */
	private static String miPushAppId;
	private static String miPushAppKey;
	private static String hmsPushAppId;
	/**
	 * When true, initSdk and onNetworkChanged log in again with the stored profile user and no
	 * extra info.
	 */
	private static boolean autoLogin = false;

	/** 初始化状态 */
	public interface InitStat {
		/** 初始化失败 */
		int Meb_INIT_FAIL = 0;

		/** 初始化成功 */
		int Meb_INIT_SUCCESS = 1;

		/**
		 * Returned by init when the current process name differs from the package name.
		 */
		int Meb_INIT_ALREADY = 2;
	}

	/**
	 * 接口回调.
	 * 
	 */
	public interface LoginCallback {

		/**
		 * 注销成功.
		 */
		void ebLogoutOk();


		/**
		 * 已下线.
		 */
		void ebLogouted();

		/**
		 * 登陆结果.
		 * 
		 * @param loginCode
		 * @param loginMsg
		 */
		void ebLoginResult(int loginCode, String loginMsg);

	}

	/** 设置just的服务器地址和appkey */
	public static void SetJustAddress(String justAppkey, String justAddress) {
		// Reads resources through appContext, so init must have run first; the stored key and
		// address are read back by loginCyvabexServer2 on the next login.
		JLog.d(logTag, appContext.getResources().getString(R.string.setjustaddress_appkey) + justAppkey + appContext.getResources().getString(R.string.address)+justAddress);
		SdkConfig.setJustAppKey(justAppkey, appContext);
		SdkConfig.setJustAddress(justAddress, appContext);
	}

	/** App切入后台 */
	public static void enterBackground() {
		// Nothing is sent before login; once logged in, false tells the client the app is in the
		// background.
		if (loggedIn) {
			MtcCli.Mtc_CliWakeup(false);
		}
	}

	/** App切回前台 */
	public static void enterForeground() {
		if (loggedIn) {
			MtcCli.Mtc_CliWakeup(true);
		}
	}

	/**
	 * Joins four resource strings into one version label, stores it through SdkConfig and logs the
	 * stored value; any exception is printed and swallowed, so init always continues.
	 */
	private static void saveVersionInfo() {
		try {
			SdkConfig.saveVersionInfo(
					appContext.getResources().getString(R.string.ebjar_sdk_versionname) +
							appContext.getResources().getString(R.string.versionName) + appContext.getResources().getString(R.string.ebjar_sdk_versioncode) +
							appContext.getResources().getString(R.string.versionCode),appContext);
			JLog.d(logTag, appContext.getResources().getString(R.string.save_version_info) + SdkConfig.getVersionInfo(appContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached from the login-ok broadcast, and directly from loginCyvabexServer2 when the client
	 * state is already 2. Call-database options are reset and G711 is selected before loggedIn is
	 * set, so an earlier setAMR or setIlbc choice is replaced on each login. Type 100 turns the
	 * SIP status on, and its outcome arrives later through the status ok and fail receivers; type
	 * 200 reports ebLoginOk at once.
	 */
	private static void afterLoginOk() {
		JLog.i(logTag, "excute afterLoginJusOk()");
		MtcCallDb.Mtc_CallDbSetDirectConnectEnable(false);
		applyCallDbDefaults();
		setG711();
		loggedIn = true;
		if (100 == loginType) {
			JLog.i(logTag, "login justalksever ok," + "LOGINWITHSIP==mLoginType");
			setSipStatus("1");
		} else if (200 == loginType) {
			JLog.i(logTag, "login justalksever ok," + "LOGINWITHOUTSIP==mLoginType");
			LoginWithoutSipCallback pcbLoginWithoutSip = getCurrentLoginWithoutSipCallback();
			if (null != pcbLoginWithoutSip) {
				pcbLoginWithoutSip.ebLoginOk();
			}
		} else {
			JLog.e(logTag, "login justalksever ok," + "mloginType is invalid");
		}


		// Both MiPush values are required; the HMS start needs only its app id.
		if (miPushAppId != null && miPushAppKey != null) {
			MiPush.start(appContext, miPushAppId, miPushAppKey);
			JLog.i(logTag,"mipush start param appid :" + miPushAppId + " appkey :" + miPushAppKey);
		}

		if (hmsPushAppId != null) {
			HMSPush.start(appContext, hmsPushAppId);
			JLog.i(logTag,"hmspush start param appid :" + hmsPushAppId);
		}

		Log.d(logTag,appContext.getResources().getString(R.string.mipushisreg)+MiPush.getJusPushReg());
	}

	/**
	 * Reads the manifest meta-data entry whose key is the domain_manifest_source resource string;
	 * if the package info or its meta-data is missing, the stored domain is left as it was.
	 */
	private static void loadDomainFromMetaData() {
		ApplicationInfo appInfo = null;
		try {
			// 获取Manifest中设置的meta_data
			appInfo = appContext.getPackageManager().getApplicationInfo(
					appContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (appInfo == null || appInfo.metaData == null) {
			return;
		}
		String domain = appInfo.metaData.getString(appContext.getResources().getString(R.string.domain_manifest_source));
		// Only an empty string is skipped; any other result, including null for an absent key, is
		// passed to SdkConfig.setDomain.
		if (!"".equals(domain)) {
			SdkConfig.setDomain(domain,appContext);
		}
	}

	/**
	 * 初始化 eb jar.
	 * 
	 * @param context
	 * @return 初始化结果，0-失败；1-成功；2-非主进程.
	 */
	public static int init(Context context) {
		// Must be assigned first because initJLog and saveVersionInfo both read appContext.
		EbLoginDelegate.appContext = context;
		initJLog();
		saveVersionInfo();
		// getCurrentProcessName returns "" when no running process matches this pid, and that case
		// also returns Meb_INIT_ALREADY (2) here.
		String name = getCurrentProcessName(appContext);
		if (!name.equals(context.getPackageName())) {
			return EbLoginDelegate.initState = InitStat.Meb_INIT_ALREADY;
		}
		loadDomainFromMetaData();
		// Requires both a passing log-file check and a non-empty domain; otherwise each failing
		// reason is logged on its own and 0 is returned.
		if (LogStorage.checkLogFile(appContext, logRetention)
				&& !TextUtils.isEmpty(SdkConfig.getDomain(appContext)))
			return initSdk(appContext);
		else {
			if (TextUtils.isEmpty(SdkConfig.getDomain(appContext)))
				Log.e(logTag , appContext.getResources().getString(R.string.ebjar_init_fail_domain));
			if (!LogStorage.checkLogFile(appContext, logRetention))
				Log.e(logTag,appContext.getResources().getString(R.string.ebjar_init_fail_logfile));
			return EbLoginDelegate.initState = InitStat.Meb_INIT_FAIL;
		}
	}

	/**
	 * Logs debug, warn, error and info to files in the LogStorage directory, rolled every 24
	 * hours, UTF-8, with a Chinese date pattern at a +08:00 offset.
	 */
	private static void initJLog() {
		LogStorage.initLogDir(appContext);
		List<LogLevel> list = new ArrayList<LogLevel>();
		list.add(LogLevel.DEBUG);
		list.add(LogLevel.WARN);
		list.add(LogLevel.ERROR);
		list.add(LogLevel.INFO);

		JLog.init(appContext).setDebug(debugEnabled).writeToFile(true)
				.setLogLevelsForFile(list)
				.setLogDir(LogStorage.getLogDir(appContext))
				.setLogSegment(LogSegment.TWENTY_FOUR_HOURS).setCharset("UTF-8")
				.setTimeFormat("yyyy年MM月dd日 HH时mm分ss秒")
				.setZoneOffset(ZoneOffset.P0800);
		JLog.d(logTag, "init Jlog ok");
	}

	/**
	 * Raw client state; elsewhere 2 is handled as logged in, and -2 triggers the auto relogin on a
	 * network change.
	 */
	private static int getLoginState() {
		return MtcCli.Mtc_CliGetState();
	}

	/**
	 * Applied on every successful login: SRTP crypto type 0 and symmetric negotiation on, with
	 * RED, NACK, TMMBR, RTCP mux, VAD, RPSI and ARS off.
	 */
	private static void applyCallDbDefaults() {
		MtcCallDb.Mtc_CallDbSetSrtpCryptoType(0);
		MtcCallDb.Mtc_CallDbSetAudioRed(false);
		MtcCallDb.Mtc_CallDbSetAudioNackEnable(false);
		MtcCallDb.Mtc_CallDbSetTmmbrEnable(false);
		MtcCallDb.Mtc_CallDbSetAudioRtcpMuxEnable(false);
		MtcCallDb.Mtc_CallDbSetVadEnable(false);
		MtcCallDb.Mtc_CallDbSetRpsiEnable(false);
		MtcCallDb.Mtc_CallDbSetArsEnable(false);
		MtcCallDb.Mtc_CallDbSetSymNego(true);
	}

	/** 登录just sever后注册sip账号 */
	public static boolean login(String user, String pwd) {
		// Refused with false while EbDelegate.sInitState is 0; loginType is set before the request
		// so the receivers pick the SIP path.
		if (EbDelegate.sInitState == 0) {
			Log.e(logTag, appContext.getResources().getString(R.string.login_excute_fail));
			return false;
		}
		loginType = 100;
		return loginCyvabexServer2(user, pwd);
	}

	/** 只登录just sever,不注册sip账号 */
	public static boolean loginWithoutSip(String user, String pwd) {
		if (EbDelegate.sInitState == 0) {
			Log.e(logTag, appContext.getResources().getString(R.string.login_excute_fail));
			return false;
		}
		JLog.i(logTag, "excute loginWithoutSip(" + user + ")");
		loginType = 200;
		return loginCyvabexServer2(user, pwd);
	}

	/** 注销 */
	public static boolean logout() {
		if (EbDelegate.sInitState == 0) {
			Log.e(logTag, appContext.getResources().getString(R.string.logout_excute_fail));
			return false;
		}
		// True only when MtcApi.logout returns 0; completion is reported later by the
		// MtcDidLogoutNotification receiver.
		return MtcApi.logout() == 0;
	}

	private static LoginCallback getLoginCallback() {
		// Null when no callback was set or when the referent has been collected.
		return loginCallbackRef == null ? null : loginCallbackRef.get();
	}
	private static LoginCallback getCurrentLoginCallback() {
		return getLoginCallback();
	}

	private static LoginWithoutSipCallback getLoginWithoutSipCallback() {
		return loginWithoutSipCallbackRef == null ? null : loginWithoutSipCallbackRef.get();
	}
	private static LoginWithoutSipCallback getCurrentLoginWithoutSipCallback() {
		return getLoginWithoutSipCallback();
	}

	/** 设置使用amr作为音频编码 */
	public static void setAMR() {
		if (EbDelegate.sInitState == 0) {
			Log.e(logTag, appContext.getResources().getString(R.string.setamr_excute_fail));
			return;
		}
		// Enables only AMR at priority 0 with mode set 1, ptime 20 and max ptime 240; every other
		// listed codec and RED are turned off.
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMU", false);
		MtcCallDb.Mtc_CallDbSetAudioRed(false);
		MtcCallDb.Mtc_CallDbSetPtime(20);
		MtcCallDb.Mtc_CallDbSetMaxPtime(240);
		MtcCallDb.Mtc_CallDbSetAmrModeSet(1);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("G722", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR-WB", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMA", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("iLBC", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("opus", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR", true);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("G729", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecByPriority("AMR", (short) 0);
		Log.d(logTag, "setAMRok");
	}

	/** 设置使用g711作为音频编码 */
	public static void setG711() {
		if (EbDelegate.sInitState == 0) {
			Log.e(logTag, appContext.getResources().getString(R.string.setg711_excute_fail));
			return;
		}
		// Disables the other codecs, gives PCMA and then PCMU priority 0, and then enables both
		// G.711 variants.
		MtcCallDb.Mtc_CallDbSetAudioRed(false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("G722", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR-WB", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("iLBC", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("opus", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("G729", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecByPriority("PCMA", (short) 0);
		MtcCallDb.Mtc_CallDbSetAudioCodecByPriority("PCMU", (short) 0);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMU", true);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMA", true);
		Log.d(logTag, "setAMRok");
	}

	/** HMS push */
	public static void setHmsPushParams(String appid) {
		// Kept for afterLoginOk; HMSPush.setCallPushParm runs at once, even before login.
		hmsPushAppId = appid;
		HMSPush.setCallPushParm();
	}

	/** 设置使用ilbc作为音频编码 */
	public static void setIlbc() {
		if (EbDelegate.sInitState == 0) {
			Log.e(logTag, appContext.getResources().getString(R.string.setgilbc_excute_fail));
			return;
		}
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMU", false);
		MtcCallDb.Mtc_CallDbSetAudioRed(false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("G722", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR-WB", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMA", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("opus", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR", false);
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("G729", false);
		// Only iLBC stays enabled, at priority 0.
		MtcCallDb.Mtc_CallDbSetAudioCodecEnable("iLBC", true);
		MtcCallDb.Mtc_CallDbSetAudioCodecByPriority("iLBC", (short) 0);
		Log.d(logTag, "setAMRok");
	}

	/** 设置登录回调 */
	public static void setLoginCallback(LoginCallback callback) {
		// Null clears the callback; otherwise only a weak reference is kept.
		loginCallbackRef = callback == null ? null : new WeakReference<LoginCallback>(
				callback);
	}

	/** 设置登录回调,设置无sip版本的回调 */
	public static void setLoginWithoutSipCallback(LoginWithoutSipCallback callback) {
		loginWithoutSipCallbackRef = callback == null ? null : new WeakReference<LoginWithoutSipCallback>(
				callback);
	}

	/** 设置音频包最大间隔 */
	public static void setMaxPtime(int maxPtime) {
		if (EbDelegate.sInitState == 0) {
			Log.e(logTag, appContext.getResources().getString(R.string.setmaxptime_excute_fail));
			return;
		}
		// Passed straight to the call database after the init gate.
		MtcCallDb.Mtc_CallDbSetMaxPtime(maxPtime);
	}

	/** XiaoMi push */
	public static void setMiPushParams(String appid, String appkey) {
		miPushAppId = appid;
		miPushAppKey = appkey;
		MiPush.setCallPushParm();
	}

	/** 设置对端音频包间隔 */
	public static void setPeerPtime(int ptime) {
		if (EbDelegate.sInitState == 0) {
			Log.e(logTag, appContext.getResources().getString(R.string.setptime_excute_fail));
			return;
		}
		MtcCallDb.Mtc_CallDbSetPeerPtime(ptime);
	}
	/** 设置音频包间隔 */
	public static void setPtime(int ptime) {
		if (EbDelegate.sInitState == 0) {
			Log.e(logTag, appContext.getResources().getString(R.string.setptime_excute_fail));
			return;
		}
		MtcCallDb.Mtc_CallDbSetPtime(ptime);
	}

	/** 获取app进程名称 */
	private static String getCurrentProcessName(Context context) {
		Log.d(logTag, "appprocess");
		// Walks the running processes for the one with this pid and returns its name; with no
		// match the result is "".
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}

	private static int initSdk(Context context) {
		// Repeats the domain check, because initSdk returns 0 before touching the media layers
		// when the stored domain is empty.
		if ("".equals(SdkConfig.getDomain(context))){
			JLog.d(logTag, appContext.getResources().getString(R.string.ebjar_init_fail_domain));
			return EbLoginDelegate.initState = InitStat.Meb_INIT_FAIL;
		}
		ZmfAudio.initialize(context);
		ZmfVideo.initialize(context);
		// On success each receiver is created and registered only while its field is still null,
		// so a repeated init does not register duplicates. SDK events arrive as local broadcasts.
		if (MtcApi.init(context, null)) {

			localBroadcastManager = LocalBroadcastManager
					.getInstance(context);

			if (loginOkReceiver == null) {
				// 注册成功
				loginOkReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						JLog.d(logTag, "+++SDK_TIME_END_JUSTALKLOGIN_OK+++"+ System.currentTimeMillis());
						afterLoginOk();
					}
				};
				localBroadcastManager.registerReceiver(
						loginOkReceiver,
						new IntentFilter("MtcLoginOkNotification"));
			}

			if (loginFailReceiver == null) {
				// 注册失败
				loginFailReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						JLog.d(logTag,"+++SDK_TIME_END_JUSTALKLOGIN_FAIL+++"+ System.currentTimeMillis());
						LoginCallback pcb = getCurrentLoginCallback();

						LoginWithoutSipCallback pcbLoginWithoutSip = getCurrentLoginWithoutSipCallback();
						// Type 100 reports code 1 through LoginCallback, type 200 calls
						// ebLoginFail, and any other value is only logged.
						if (100 == loginType) {
							JLog.i(logTag, "login justalksever fail," + "LOGINWITHSIP==mLoginType");
							if (null != pcb)
								pcb.ebLoginResult(
										1,
										appContext.getResources().getString(R.string.loginfailed_cyvabex_fail));
						}
						else if (200 == loginType) {
							JLog.i(logTag, "login justalksever fail," + "LOGINWITHOUTSIP==mLoginType");
							if (null != pcbLoginWithoutSip) {
								pcbLoginWithoutSip.ebLoginFail();
							}
						}else {
							JLog.e(logTag, "login justalksever fail," + "mloginType is invalid");
						}
					}
				};
				localBroadcastManager.registerReceiver(
						loginFailReceiver,
						new IntentFilter("MtcLoginDidFailNotification"));
			}

			if (logoutOkReceiver == null) {
				// 注销成功
				logoutOkReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						LoginCallback pcb = getCurrentLoginCallback();

						// Clears loggedIn, sends SIP status 0 and clears the current profile user,
						// so a later auto relogin finds no user. Both push services are stopped
						// before ebLogoutOk is called.
						loggedIn = false;
						setSipStatus("0");
						MtcProvDb.Mtc_ProvDbSetCurProfUser(null);
						MiPush.stop(context);
						HMSPush.stop(context);
						if (null != pcb)
							pcb.ebLogoutOk();

					}
				};
				localBroadcastManager.registerReceiver(
						logoutOkReceiver,
						new IntentFilter("MtcDidLogoutNotification"));

			}

            if (logoutedReceiver == null) {
				// 被注销
				logoutedReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Forced logout: the state is cleared as in a logout, but the profile user
						// is kept.
						loggedIn = false;
						LoginCallback pcb = getCurrentLoginCallback();
						MiPush.stop(context);
						HMSPush.stop(context);
						setSipStatus("0");
						try {
							// extra_info is parsed as JSON. Status code 57612 gives
							// ebLoginResult(3, reason), and the reason may be null; any other code
							// gives ebLogouted. A parse or cast error is printed and no callback
							// runs.
							String pcinfo = intent
									.getStringExtra("extra_info");
							JSONTokener jsonParser = new JSONTokener(
									pcinfo);
							JSONObject infoJson = (JSONObject) jsonParser
									.nextValue();

							int dwCallId = infoJson
									.getInt("MtcCliStatusCodeKey");

							Log.d(logTag, "dwcallid1" + dwCallId);
							if (57612 == dwCallId) {
								String pcReason = infoJson
										.optString(
												"MtcCliReasonKey",
												null);
								if (null != pcb)
									pcb.ebLoginResult(3, pcReason);
								Log.d(logTag, "pcreason=" + pcReason);
							} else {
								if (null != pcb)
									pcb.ebLogouted();
							}
						} catch (Exception e) {
							e.printStackTrace();

						}


					}
				};
				localBroadcastManager.registerReceiver(
						logoutedReceiver,
						new IntentFilter("MtcLogoutedNotification"));
			}

			if (sipRefreshFailReceiver == null) {
				// sip刷新失败
				sipRefreshFailReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Status update failed after a login with SIP; reported as result code 2.
						JLog.d(logTag, appContext.getResources().getString(R.string.sip_refresh_fail));
						LoginCallback pcb = getCurrentLoginCallback();
						if (null != pcb) {
							pcb.ebLoginResult(
									2,
									appContext.getResources().getString(R.string.loginfailed_siprefresh_fail));
							 JLog.d(logTag,"sipfreshfail_time"+System.currentTimeMillis());
						}
					}
				};
				localBroadcastManager.registerReceiver(
						sipRefreshFailReceiver,
						new IntentFilter("MtcUeSetStatusDidFailNotification"));
			}
			if (sipRefreshOkReceiver == null) {
				// sip刷新成功
				sipRefreshOkReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Status update succeeded; this, not the server login, produces result
						// code 0 for the SIP path.
						Log.d(logTag, appContext.getResources().getString(R.string.sip_refresh_ok));
						LoginCallback pcb = getCurrentLoginCallback();

						if (null != pcb)
							pcb.ebLoginResult(
									0,
									appContext.getResources().getString(R.string.loginok));
					}
				};
				localBroadcastManager.registerReceiver(
						sipRefreshOkReceiver,
						new IntentFilter("MtcUeSetStatusOkNotification"));
			}
			if (locationReceiver == null) {
				// 位置更新,不做处理
				locationReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
					}
				};
				localBroadcastManager
						.registerReceiver(locationReceiver, new IntentFilter(
								"MtcUpdatelocationNotification"));
			}

			if (connectivityReceiver == null) {
				// 网络连接状态改变
				connectivityReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						onNetworkChanged(context);
					}
				};
				// Registered on the context passed to init rather than the local manager, because
				// connectivity changes are system broadcasts.
				context.registerReceiver(connectivityReceiver,
						new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}

			// With autoLogin on and a network up, a stored non-empty profile user is logged in
			// again during init.
			boolean isNetworkConnected = isNetworkConnected(context);
			if (autoLogin && isNetworkConnected) {
				String u = MtcProvDb.Mtc_ProvDbGetCurProfUser();
				if (u != null && u.length() != 0) {
					MtcApi.login(u, null);
				}
			}

			JLog.d(logTag, appContext.getResources().getString(R.string.ebjar_init_ok));

			return EbLoginDelegate.initState = InitStat.Meb_INIT_SUCCESS;
		}
		  JLog.d(logTag, appContext.getResources().getString(R.string.ebjar_init_fail_cyvabex));

		return EbLoginDelegate.initState = InitStat.Meb_INIT_FAIL;
	}

	/**
	 * A relogin attempt in state -2 returns early. In state 2 the client gets network type -1 when
	 * connected and -2 when not, and a logged-in session is then woken or put to sleep to match
	 * connectivity.
	 */
	private static void onNetworkChanged(Context context) {
		boolean isNetworkConnected = isNetworkConnected(context);
		int loginState = MtcCli.Mtc_CliGetState();
		MtcUtil.Mtc_AnyLogInfoStr("JusLogin",
				"networkChanged.");

		if (autoLogin && isNetworkConnected
				&& loginState == -2) {
			String u = MtcProvDb.Mtc_ProvDbGetCurProfUser();
			if (u != null && u.length() != 0) {
				MtcApi.login(u, null);
				return;
			}
		}

		if (MtcCli.Mtc_CliGetState() == 2) {
			int networkType = -1;
			if (!isNetworkConnected) {
				networkType = -2;
			}
			MtcCli.Mtc_CliNetworkChanged(networkType);
		}
		//切换网络时唤醒
		if (loggedIn) {
			if (isNetworkConnected) {
				MtcCli.Mtc_CliWakeup(true);
			} else {
				MtcCli.Mtc_CliWakeup(false);
			}
		}
	}

	/**
	 * A missing active network counts as disconnected, the same as one that is not connected.
	 */
	private static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return false;
		}

		return true;
	}

	private static boolean loginCyvabexServer2(String user, String pwd) {
		JLog.i(logTag, "excute loginCyvabexServer(" + user + ")");
		JLog.i(logTag,"+++SDK_TIME_START_JUSTALKLOGIN+++"+System.currentTimeMillis());
		// Already logged in (state 2): the server request is skipped, afterLoginOk runs at once
		// and true is returned.
		if (getLoginState() == 2) {
			JLog.i(logTag, "loginstate=" + getLoginState());
			afterLoginOk();
			return true;
		} else {
			if (user.length() == 0) {
				JLog.i(logTag, appContext.getResources().getString(R.string.login_fail_user_empty));
				return false;
			}
			loginUser = user;
			// The account sent is the user joined to the stored domain; for example, user "u1"
			// with domain "ex" becomes "u1_ex".
			String userInstall = user + "_" + SdkConfig.getDomain(appContext);
			JLog.i(logTag, "userinstall=" + userInstall);
			JSONObject extraInfo = new JSONObject();
			JLog.i(logTag, appContext.getResources().getString(R.string.justappkey)+ SdkConfig.getJustAppKey(appContext)
					+ appContext.getResources().getString(R.string.justaddress) +SdkConfig.getJustAddress(appContext));
			try {
				// Empty stored app key or address fall back to built-in values, and the password
				// is always added. A JSONException is printed, and the login still goes ahead with
				// whatever fields were set.
				if (SdkConfig.getJustAppKey(appContext).equals(""))
					extraInfo.put("key_app_key",
							"YOUR_CYVABEX_APP_KEY");
				else
					extraInfo.put("key_app_key",
							SdkConfig.getJustAppKey(appContext));
				if (SdkConfig.getJustAddress(appContext).equals(""))
					extraInfo.put(
							"key_network_address",
							"http:cn.router.justalkcloud.com:8080");
				else
					extraInfo.put("key_network_address",
							SdkConfig.getJustAddress(appContext));
				extraInfo.put("key_password", pwd);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			boolean loginResult = MtcApi.login(userInstall, extraInfo);
			return loginResult;
		}
	}

	/**
	 * Only "0" and "1" are handled; any other argument sends nothing.
	 */
	private static void setSipStatus(String switchOnorOff) {
		 JLog.d(logTag,"+++SDK_TIME_START_SIPREFRESH+++"+System.currentTimeMillis());
		JLog.i(logTag, "excute SetStatus(" + switchOnorOff + ")");
		prefs = appContext.getApplicationContext().getSharedPreferences(
				"opition", 0);
		prefsEditor = prefs.edit();
		// Off: stores "0" and sends status 0 under SipFlag.
		if ("0".equals(switchOnorOff)) {
			prefsEditor.putString("Mtc_UeSetStatus", "0").commit();
			MtcUe.Mtc_UeSetStatus(0, "SipFlag", "0");

		} else {
			String str = "1";
			// On alternates with the stored value: stored "0" sends and stores "1", stored "1"
			// sends "2", and stored "2" sends "1" again, so consecutive logins never repeat the
			// same value.
			if ("1".equals(switchOnorOff)) {
				String mtc_UeSetStatus = prefs.getString(
						"Mtc_UeSetStatus", "0");
				Log.d(logTag, "Mtc_UeSetStatus="+mtc_UeSetStatus);

				if (mtc_UeSetStatus.equals("1")) {
					str = "2";
				} else {
					str = "1";
				}
				Log.d(logTag, "Mtc_UeSetStatus2="+str);
				MtcUe.Mtc_UeSetStatus(0, "SipFlag", str);
				prefsEditor.putString("Mtc_UeSetStatus", str)
						.commit();
			}
		}

	}

	 /** 无sip时的回调 */
	 public interface LoginWithoutSipCallback {

		 /** 登录成功. */
		 void ebLoginOk();

		 /** 登录失败.  */
		 void ebLoginFail();

	 }
}
