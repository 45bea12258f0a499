/*
 * Keeps a bound user authenticated by re-running authentication on a timer. startAuthAlive
 * schedules AuthAliveTask on a two-thread executor, first after 240 s and then every 240 s. Each
 * run reads the user from the "userinfo" preferences and skips if it is empty or the app is in the
 * background; otherwise it calls EbAuthDelegate. Code 20000010 logs out of SIP, the server and
 * Qiyu. Codes 1000001, 1000003 and 1000004 start retryAuth, which repeats until failCount reaches
 * maxFailCount. A success stores the returned deadline. Unbinding shuts the executor down, after
 * which startAuthAlive does nothing.
 */
package com.evrovan.maritime.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.ebjar.EbLoginDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.uitl.AppForegroundChecker;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.QiyuSupport;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthService extends Service {
	private String tag = AuthService.class.getSimpleName();
	private AuthAliveTask aliveTask;
	private ScheduledFuture<?> aliveFuture;
	private ScheduledThreadPoolExecutor scheduler;
	/**
	 * Callers cast the IBinder from onBind to LocalBinder to reach this service.
	 */
	private LocalBinder binder = new AuthBinder();

	//定时器执行相关常量
	private static long periodMs = 240000L;
	private static long initialDelayMs = 240000L;
	private String bindNumber;
	//失败重新发送相关
	private static int failCount = 0;
	private static int maxFailCount = 2;


	public AuthService() {
		// Created in the constructor, not in onCreate. Once stopTimers sets it to null, nothing
		// recreates it.
		scheduler = new ScheduledThreadPoolExecutor(2);
	}

	/**
	 * 断开网络登陆成功后的操作
	 */
	private void logoutFromServer() {
		JLog.i(tag, "excute netLogout()");
		UserApi.logout(AuthService.this, UserPrefs.getUser(AuthService.this), UserPrefs.getPassword(AuthService.this, UserPrefs.getUser(AuthService.this)), new ApiCallback() {

			// Failure, success and finallyDo all clear the local login state, so it is cleared
			// whatever the server answers. It may be cleared more than once for one call.
			@Override
			public void resultFailure(JSONObject json) throws JSONException {
				super.resultFailure(json);
				clearLoginState();
			}

			@Override
			public void resultSuccess(JSONObject json) throws JSONException {
				super.resultSuccess(json);
				clearLoginState();
			}

			@Override
			public void finallyDo() {
				super.finallyDo();
				Log.d(tag, "finallydo");
				clearLoginState();
			}
		});
	}

	/**
	 * 断开Sip登陆成功后的操作
	 */
	private void logoutSip() {
		JLog.i(tag, "excute sipLogout()");
		EbLoginDelegate.logout();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		JLog.i(tag, "AuthService is invoke onBind");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		JLog.i(tag, "AuthService is invoke Created");
	}

	@Override
	public void onDestroy() {
		JLog.i(tag, "AuthService is invoke Destroyed");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		JLog.i(tag, "AuthService is invoke onUnbind");
		stopTimers();
		return super.onUnbind(intent);
	}

	/**
	 * 执行ReSend
	 */
	private void retryAuth() {
		// Counted before the call. Trace: a timer run resets the count to 0, and its failure calls
		// this method, giving 1. A failed retry gives 1 < 2, so it retries again and the count
		// becomes 2. A third failure gives 2 < 2, which is false, so retrying stops.
		failCount++;
		JLog.i(tag, "失败重发 FailReSendAuth FailCount：" + failCount + " 次");
		EbAuthDelegate.AuthloginByVfc(bindNumber, null, new OnAuthLoginListener() {
			@Override
			public void ebAuthFailed(int i, String s) {
				JLog.i(tag, "ebAuthFailed i=" + i + "|||s=" + s);
				// Handled the same way as code 20000010 in the timed task.
				if (i == 20000010) {
					JLog.i(tag, "ebAuthFailed \ncode : 20000010");
					logoutSip();
					logoutFromServer();
					QiyuSupport.logout();
				} else if (i == 1000001 || i == 1000004 || i == 1000003) {//重新鉴权失败的几种情况
					if (failCount < maxFailCount) {
						JLog.i(tag, "第" + failCount + "次重新鉴权失败 重新执行鉴权 maxfailcount=" + maxFailCount);
						retryAuth();
					} else {
						JLog.i(tag, "第" + failCount + "次重新鉴权失败 超出重发次数 not ReSendAuth");
					}
				}
			}

			@Override
			public void ebAuthOk(String s, String s1) {
				JLog.i(tag, "ebAuthOk s=" + s + "|||s1=" + s1);
				// The second success value is stored as the deadline for bindNumber.
				PrefStore.setDeadline(bindNumber, s1, AuthService.this);
				JLog.i(tag, "savedeadline=" + PrefStore.getDeadline(AuthService.this, bindNumber));
				failCount = 0;//成功后重置为0
			}
		});
	}

	/**
	 * Run as a Runnable on the executor's threads, not on a java.util.Timer.
	 */
	private class AuthAliveTask extends TimerTask {

		@Override
		public void run() {
			JLog.i(tag, "定时鉴权！threadname=" + Thread.currentThread().getName() + "; threadid=" + Thread.currentThread().getId());
			SharedPreferences info = getApplicationContext().getSharedPreferences("userinfo", 0);
			// The field is overwritten on each run, and retryAuth reuses it.
			bindNumber = info.getString("user", "");
			if (TextUtils.isEmpty(bindNumber)) {
				JLog.i(tag, "bindnumber is null");
				return;
			}
			// Reset before the background check, so a skipped run still clears the count.
			failCount = 0;//每次定时前重置为0
			if (AppForegroundChecker.isAppInBackground(AuthService.this)) {
				return;
			}
			JLog.i(tag, "定时执行用户鉴权");
			EbAuthDelegate.AuthloginByVfc(bindNumber, null, new OnAuthLoginListener() {
				@Override
				public void ebAuthFailed(int i, String s) {
					JLog.i(tag, "ebAuthFailed i=" + i + "|||s=" + s);
					if (i == 20000010) {
						JLog.i(tag, "ebAuthFailed \ncode : 20000010");
						logoutSip();
						logoutFromServer();
						QiyuSupport.logout();
					} else if (i == 1000001 || i == 1000004 || i == 1000003) {
						// No count check here: the first failure of a run always retries once.
						retryAuth();
					}
				}

				@Override
				public void ebAuthOk(String s, String s1) {
					JLog.i(tag, "ebAuthOk s=" + s + "|||s1=" + s1);
					PrefStore.setDeadline(bindNumber, s1, AuthService.this);
					JLog.i(tag, "savedeadline=" + PrefStore.getDeadline(AuthService.this, bindNumber));
				}
			});
		}
	}


	/**
	 * 关闭认证定时器
	 */
	private void stopTimers() {
		if (scheduler != null) {
			// Under the executor's default policy, shutdown also stops further periodic runs.
			scheduler.shutdown();
			scheduler = null;
		}
		if (aliveTask != null) {
			aliveTask.cancel();
			aliveTask = null;
		}
	}

	/**
	 * 清除登录的相关数据
	 */
	private void clearLoginState() {
		UserPrefs.clearLogin(AuthService.this, UserPrefs.getUser(AuthService.this));
		// After the stored login is cleared, a null or empty stored user posts AUTHSERVICE_NEEDVFC
		// to the main screen's handler.
		if (UserPrefs.getUser(AuthService.this) == null || UserPrefs.getUser(AuthService.this).equals("")) {
			ShortCut.MainHandler.sendEmptyMessage(MainActivity.AUTHSERVICE_NEEDVFC);
		}
		MobclickAgent.onProfileSignOff();
	}

	public void authAlive() {
		startAuthAlive();
	}

	/**
	 * 启动到定时器中
	 */
	public void startAuthAlive() {
		JLog.i(tag, "authAlive");
		// Replaces any earlier schedule. The old future is cancelled without interrupting a run in
		// progress, so repeated calls don't stack up periodic runs.
		if (scheduler != null) {
			if (aliveTask != null) {
				aliveTask.cancel();
				aliveTask = null;
			}
			if (aliveFuture != null) {
				aliveFuture.cancel(false);
			}
			aliveTask = new AuthAliveTask();
			aliveFuture = scheduler.scheduleAtFixedRate(aliveTask, initialDelayMs, periodMs, TimeUnit.MILLISECONDS);
		}
	}

	public class LocalBinder extends Binder {
		public AuthService getService() {
			return AuthService.this;
		}
	}

	/**
	 * Adds nothing to LocalBinder; it is the concrete type held in binder.
	 */
	public class AuthBinder extends LocalBinder {
	}
}
