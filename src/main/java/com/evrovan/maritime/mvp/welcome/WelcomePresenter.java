/*
 * Runs the welcome screen's startup. start() loads contacts on a background thread, reports device
 * info, reads the stored account and asks the server for a version check. The version callback
 * either shows a forced-update dialog and stops there, or records any optional update and calls
 * decideNextScreen. decideNextScreen either runs the saved-credential login or posts a delayed
 * message that opens the login page. Screens are opened through the attached WelcomeView, which
 * detachView sets to null, so the navigation helpers check it before use. Login and location
 * results are written into ContactUtils error slots 0, 2 and 3 for later display.
 */
package com.evrovan.maritime.mvp.welcome;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.LoginManager;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.bean.Version;
import com.evrovan.wificallingmidlibrary.util.DeviceInfoReporter;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.ShareSdkHelper;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomePresenter implements WelcomePresenterContract {
	private final Context context;

	private String tag = WelcomePresenter.class.getSimpleName();
	private final LoginManager loginClient;
	private WelcomeView view;
	private String account;
	private String password;
	/**
	 * Set only by checkAutoLogin, from the stored auto-login flag.
	 */
	private boolean autoLoginEnabled;

	/**
	 * Static, so a second presenter's loader thread sees a load in progress and skips its own
	 * read.
	 */
	private static boolean isLoadingContacts;
	/**
	 * Stays empty unless the version check finds an optional update; goToMain forwards it together
	 * with updateMessage.
	 */
	private String updateDownloadUrl = "";
	private String updateMessage = "";

	public WelcomePresenter(Context context) {
		this.context = context;
		loginClient = new LoginManager(this.context);
	}

	@Override
	public void start() {
		// 加载联系人
		ContactsLoaderThread contactsLoader = new ContactsLoaderThread();
		// Runs alongside the rest of start(), so navigation can happen before contacts finish
		// loading.
		contactsLoader.start();

		DeviceInfoReporter.reportDeviceInfo(context.getApplicationContext());
		ShareSdkHelper.init(context.getApplicationContext());

		account = UserPrefs.getUser(context);
		JLog.d(tag, "account=" + account + "|||isautologin=" + UserPrefs.isAutoLoginFlag(context));

		// start() never navigates itself: the version-check callbacks decide what screen comes
		// next.
		checkVersionUpdate();

	}

	/**
	 * 决定下一步走向
	 */
	private void decideNextScreen() {
		// The auto-login flag is checked first. The two other branches post the same
		// HANDLER_TO_MLOGIN message and differ only in their log text.
		if (UserPrefs.isAutoLoginFlag(context)) {
			Log.d(tag, "自动登录");
			startAutoLogin();
		} else if (UserPrefs.isAutoLogin(context)) {
			Log.d(tag, "已经成功登陆过");
			sendDelayedMessage(HANDLER_TO_MLOGIN);
		} else {
			Log.d(tag, "未成功登陆过");
			sendDelayedMessage(HANDLER_TO_MLOGIN);
		}
	}

	/**
	 * 检查和执行自动登录
	 */
	private void checkAutoLogin() {
		JLog.d(tag, "judgeAutoLogin!!");
		// An empty account goes straight to the login page, without the one-second delay used by
		// decideNextScreen.
		if (TextUtils.isEmpty(account)) {//账号数据为空的情况
			JLog.d(tag, "TextUtils.isEmpty!!");
			goToLoginPage();
		} else {//账号数据不为空
			autoLoginEnabled = UserPrefs.isAutoLoginFlag(context);
			if (autoLoginEnabled) {//设置为自动登录的情况
				JLog.d(tag, "AutoLogin-isAutoLogin!!");
				password = UserPrefs.getPassword(context, account);
				if (!TextUtils.isEmpty(password)) {//密码为保存的情况
					JLog.d(tag, "AutoLogin-login!!");
					loginWithSavedAccount();
				} else {//密码为未保存的情况
					JLog.d(tag, "AutoLogin-toMLogin!!");
					goToLoginPage();
				}
			} else {
				//没有设置自动登录的情况
				JLog.d(tag, "AutoLogin-isNOTAutoLogin_toMLogin!!");
				goToLoginPage();
			}
		}
	}

	private void loginWithSavedAccount() {
		JLog.d(tag, "login!!");
		// The second argument is null and the fourth is the fixed string "evrovan". The result
		// arrives in the listener below, not as a return value.
		loginClient.login(account, null, password, "evrovan", new LoginManager.LoginResultListener() {
			@Override
			public void onLoginResult(boolean success, int i, String s) {
				JLog.d(tag, "SDK_TIME_END_three" + System.currentTimeMillis());
				JLog.d(tag, "loginok=" + success + "__login_info=" + i);
				if (success) {//登录成功的情况
					// The main screen is opened before the credentials are saved. IS_DO_AUTO_LOGIN
					// is false in its bundle.
					goToMain(false);
					UserPrefs.saveLogin(context.getApplicationContext(), account, password);
					PrefStore.setNumber(account, context.getApplicationContext());
					JLog.d(tag, "welcomeloginok isautologin=" + UserPrefs.isAutoLoginFlag(context));
					ContactUtils.cancelErrInfo(3);
					// Even on success, code 20000011 reports an auth error with the message s. Any
					// other code clears error slot 1.
					if (i == 20000011) {
						ContactUtils.reportAuthError(s, context);
					} else {
						ContactUtils.cancelErrInfo(1);
					}
				} else {//登录失败的情况
					JLog.d(tag, "welcomeloginfail isautologin=" + UserPrefs.isAutoLoginFlag(context));
					if (view != null) {
						// On failure, codes above 10 are passed through to the login page, and
						// 20000119 also clears the stored login. Codes of 10 or less are replaced.
						// For example, i=5 opens the login page with 20000012.
						if (i > 10) {
							if (i == 20000119) {
								UserPrefs.clearLogin(context.getApplicationContext(), account);
							}
							view.navigateToLoginForResult(i);
						} else {
							view.navigateToLoginForResult(20000012);
						}
					}
					// Slot 3 is set even when no view is attached.
					ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_login_failure), 3);
				}
			}

			@Override
			public void onLogoutOk() {
				JLog.d(tag, "MebLogoutOk!!");
			}

			@Override
			public void onLogout() {
				JLog.d(tag, "MebLogouted!!");
			}
		});

		// Sent right after the login request without waiting for its result, with the same account
		// and password.
		UserApi.updateLocation(context, account, password, new ApiCallback() {//更新终端的定位信息
			@Override
			public void resultFailure(JSONObject json) throws JSONException {
				super.resultFailure(json);
				// The code is compared as a string. Both branches write into slot 2, so the last
				// callback to arrive decides that slot's text.
				if (json.getString("code").equals("20000081")) {
					JLog.d(tag, "位置查询成功--User update location failed  --用户非托管状态");
					ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure), 2);
				} else {
					JLog.d(tag, "位置查询失败--resultFailure-other");
					ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 2);
				}
			}

			@Override
			public void resultSuccess(JSONObject json) throws JSONException {
				super.resultSuccess(json);
				JLog.d(tag, "位置查询成功--手机关机User shut down");
				ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_success), 2);
			}

			@Override
			public void finallyDo() {
				super.finallyDo();
				JLog.d(tag, "位置查询失败--finallyDo");
				// Unlike the other callbacks, this one writes slot 0, using the other-reason
				// location message.
				ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 0);
			}

			@Override
			public void timeOut() {
				super.timeOut();
				JLog.d(tag, "位置查询失败--timeOut");
			}
		});
	}

	/**
	 * 开始执行自动登录
	 */
	private void startAutoLogin() {
		// 检查和执行自动登录
		checkAutoLogin();
	}

	/**
	 * 去登录页面
	 */
	private void goToLoginPage() {
		Log.d(tag, "toMLogin=");
		Bundle bundle = new Bundle();
		bundle.putString(IntentKeys.COMFROM_EXTRA, WelcomeActivity.class.getSimpleName());
		// The field is read once, so the null check and the call use the same reference.
		WelcomeView localView = view;
		if (localView != null) {
			localView.navigateToLogin(bundle);
		}
	}

	/**
	 * Despite the name, this opens the register screen. It carries the same origin extra as
	 * goToLoginPage.
	 */
	private void goToLoginPageWithError() {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKeys.COMFROM_EXTRA, WelcomeActivity.class.getSimpleName());
		WelcomeView localView = view;
		if (localView != null) {
			localView.navigateToRegister(bundle);
		}
	}

	/**
	 * Written by the version-check callback and read by goToMain, which passes it to the main
	 * screen.
	 */
	private boolean hasOptionalUpdate = false;

	/**
	 * 去主界面
	 */
	private void goToMain(boolean force) {
		Log.d(tag, "toMain=");
		Bundle bundle = new Bundle();
		bundle.putString(IntentKeys.COMFROM_EXTRA, WelcomeActivity.class.getSimpleName());
		//是否需要自动登录
		bundle.putBoolean(IntentKeys.IS_DO_AUTO_LOGIN, force);
		// 是否有可选更新
		bundle.putBoolean(IntentKeys.VERSION_UPDATE, hasOptionalUpdate);
		// 下载连接
		bundle.putString(IntentKeys.TO_MAIN_DOWN_URL, updateDownloadUrl);
		// 更新提示信息
		bundle.putString(IntentKeys.TO_MAIN_DOWN_MESSAGE, updateMessage);
		// 是否为强制更新
		bundle.putBoolean(IntentKeys.TO_MAIN_IS_FORCE, false);
		WelcomeView localView = view;
		if (localView != null) {
			localView.navigateToMain(bundle);
		}
	}

	private static final int HANDLER_TO_MAIN = 0;
	private static final int HANDLER_TO_MLOGIN_ERROR = 1;
	private static final int HANDLER_TO_MLOGIN = 2;

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the presenter, so
	 * navigation runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case HANDLER_TO_MAIN:
					goToMain(false);
					break;
				case HANDLER_TO_MLOGIN_ERROR:
					goToLoginPageWithError();
					break;
				case HANDLER_TO_MLOGIN:
					goToLoginPage();
					break;
			}
		}
	};

	/**
	 * The message is posted from a new thread after 1000 ms, so the login page appears about a
	 * second after the decision. If that thread is interrupted, the message is dropped silently.
	 */
	private void sendDelayedMessage(final int what) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
					Message message = handler.obtainMessage();
					message.what = what;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
				}
			}
		}.start();
	}

	@Override
	public void attachView(BaseView view) {
		// Any BaseView that is not a WelcomeView makes this cast throw ClassCastException.
		this.view = (WelcomeView) view;
	}

	@Override
	public void detachView() {
		view = null;
	}

	/**
	 * 检查是否需要进行版本更新
	 */
	public void checkVersionUpdate() {

		Log.i(tag, "VersionUpdate");
		// Stays "" when the package lookup throws.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		JLog.d(tag, tag + "netVersionUpdate--start");
		final String currentVersion = versionName;
		UserApi.checkVersion(context, null, null, versionName, new ApiCallback(false) {

			@Override
			public void resultFailure(JSONObject json) throws JSONException {
				super.resultFailure(json);
				decideNextScreen();
			}

			@Override
			public void resultSuccess(JSONObject json) throws JSONException {
				super.resultSuccess(json);
				Version version = new Gson().fromJson(json.toString(), Version.class);
				String newversioncode = version.getNewversioncode();
				Log.d(tag, "downuri==" + version.getDownloadurl());
				// Versions are compared as integers after removing the dots. For example, "2.1.0"
				// becomes 210 and "2.0.5" becomes 205, so 210 > 205 counts as newer.
				if (Integer.parseInt(newversioncode.replace(".", "")) > Integer.parseInt(currentVersion.replace(".", ""))) {//新版本和旧版本的比较
					JLog.i("loginjson", "newcode:" + Integer.parseInt(newversioncode.replace(".", "")) + " oldcode:" + Integer.parseInt(currentVersion.replace(".", "")));
					String isforceupdating = version.getIsforceupdating();
					String downloadurl = version.getDownloadurl();
					String updatingmessage = version.getUpdatingmessage();
					// Counts as forced only when the field, trimmed, equals "true". The dialog
					// gets true as its force argument, and the return skips decideNextScreen, so
					// no screen is opened.
					if (isforceupdating != null && isforceupdating.trim().equals("true")) {//强制更新
						JLog.i("VersionUpdate", "dailog版本强制更新" + updatingmessage);
						hasOptionalUpdate = false;
						view.showVersionUpdateDialog(downloadurl, updatingmessage, true);
						return;
					} else {//可选更新
						JLog.i("VersionUpdate", "dailog版本更新" + updatingmessage);
						hasOptionalUpdate = true;
						updateDownloadUrl = downloadurl;
						updateMessage = updatingmessage;
					}
				}
				// Reached when no newer version exists or the update is optional. In the optional
				// case the update data is already stored for goToMain.
				decideNextScreen();
			}

			@Override
			public void finallyDo() {
				super.finallyDo();
				// The no-network dialog is shown only while a view is attached.
				if (view != null) {
					view.showNoNetworkDialog();
				}
			}
		});
	}

	public class ContactsLoaderThread extends Thread {
		@Override
		public void run() {
			// The flag is cleared only after both the contact read and the detail load have
			// returned.
			if (!isLoadingContacts) {
				isLoadingContacts = true;
				Log.d(tag, "联系人读取开始");
				ContactUtils.readContacts(context.getApplicationContext());
				ContactUtils.loadContactsDetail();
				isLoadingContacts = false;
				Log.d(tag, "联系人读取完成");
			}
		}
	}
}
