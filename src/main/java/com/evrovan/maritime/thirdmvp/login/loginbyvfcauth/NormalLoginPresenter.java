/*
 * Runs verification-code login. getvfcCode asks the server to send a code and, on success, tells
 * the view to start its countdown. loginService checks the typed code and logs in using the
 * account and a password made from the hash of the stored IMEI; at the same time it queries the
 * account's location. Network results come back on callbacks that check mView, which attach sets
 * and detach clears. Outcomes are stored through SharedPrefUtil, UserInfoManager and numbered
 * ShortCut error slots, and repeated failures call uploadLog.
 */
package com.evrovan.maritime.thirdmvp.login.loginbyvfcauth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.ebauth.biz.auth.OnAuthcodeListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.uitl.NetMobileUtils;
import com.evrovan.maritime.uitl.NetUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.LoginProcess;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.process.UploadLogProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用例主逻辑
 */
public class NormalLoginPresenter implements NormalLoginContract.Presenter {
    private String TAG = NormalLoginPresenter.class.getSimpleName();
    /**
     * Null until attach and again after detach; every network callback tests it before touching
     * the view.
     */
    private NormalLoginContract.View mView;
    private LoginProcess mLoginProcess;
    private Context mContext;

    public NormalLoginPresenter(Context context) {
        this.mContext = context;
        mLoginProcess = new LoginProcess(context);
    }

    @Override
    public void attach(NormalLoginContract.View mView) {
        // The LoginProcess built in the constructor is released here. loginService builds its own
        // on every call, so login never depends on that instance.
        this.mView = mView;
        if (mLoginProcess != null) {
            mLoginProcess.releaseResources();
            mLoginProcess = null;
        }
    }

    @Override
    public void detach() {
        // Results arriving after this point are ignored by the null checks in the callbacks.
        this.mView = null;
    }

    /**
     * Guards only uploadLogAliFailure; uploadLog uses the separate uploadState flag.
     */
    private boolean isUploadState = false;

    @Override
    public void loginService(String vfccode, final String username) {
        mLoginProcess = new LoginProcess(mContext);
        // The password is not user input but the MD5 of the stored IMEI. The same value is saved
        // on success and sent with the location query.
        final String password = Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext));
        // An empty code fails before isVertificationCode is called. Any rejected code only shows
        // the format toast, and no network call is made.
        if (!TextUtils.isEmpty(vfccode) && ShortCut.isVertificationCode(vfccode)) {
            mView.showProgressDialog(true, "登录中");
            JLog.d(TAG, TAG + "- - -Meblogin-start");
            mLoginProcess.Meblogin(username, vfccode, password, Api.JUSTTALK_PWD, new LoginProcess.MebLoginCallback() {
                @Override
                public void MebLoginResult(boolean b, int i, String s) {
                    JLog.d(TAG, TAG + "- - -loginok=" + b + "__login_info=" + i);
                    if (mView == null) return;
                    if (b) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BundleKey.COMEFROM, NormalLoginActivity.class.getSimpleName());
                        // Navigation comes first. Credentials and counters are then written
                        // through the application context, which stays valid after the activity
                        // has finished.
                        mView.toMainActivity(bundle);
                        UserInfoManager.saveUserLoginInfo(mContext.getApplicationContext(), username, password);
                        SharedPrefUtil.setUserNumber(username, mContext.getApplicationContext());
                        //登录成功失败次数清零
                        SharedPrefUtil.setLoginFialCount(0, mContext);
                        SharedPrefUtil.setCalllingFialCount(0, mContext);
                        JLog.d(TAG, TAG + "- - -loginok isautologin=" + UserInfoManager.getIsAutoLogin(mContext));
                        // Error slot 4 is always cleared on success. When the success code is
                        // 20000011, its text is stored through setAuthMsg; otherwise slot 1 is
                        // cleared instead.
                        ShortCut.CancelErrInfo(4);
                        if (i == 20000011) {
                            ShortCut.setAuthMsg(s, mContext);
                        } else {
                            ShortCut.CancelErrInfo(1);
                        }
                        //登录成功，清除对应号码的登录失败记录
                        ShortCut.clearFailureLog(mContext, username);
                    } else {
                        // Both branches show the failure reason. Codes above 10 only add the check
                        // that clears saved login info for 20000119.
                        if (i > 10) {
                            if (i == 20000119) {
                                UserInfoManager.clearUserLoginInfo(mContext.getApplicationContext(), username);
                            }
                            mView.showFailReason(i, s);
                        } else {
                            mView.showFailReason(i, s);
                        }
                        //登录失败，在对应号码的失败记录中记下失败原因
                        recordError(username, String.valueOf(i));
                        UserMsgLimitSp.setLoginFailCount(i, mContext);
                        //登录失败次数达到阈值时自动上传日志
                        if (SharedPrefUtil.getLoginFialCount(mContext) >= SharedPrefUtil.getLoginFialFlag(mContext)) {
                            uploadLog(username);
                        }
                        JLog.d(TAG, TAG + "- - -loginfail isautologin=" + UserInfoManager.getIsAutoLogin(mContext));
                        ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_login_failure), 4);
                    }
                    // The progress dialog closes after either branch, unless mView was already
                    // null and the method returned early.
                    mView.showProgressDialog(false, null);
                }

                @Override
                public void MebLogoutOk() {
                    JLog.d(TAG, TAG + "- - -loginfail=MebLogoutOk");
                    if (mView == null) return;
                    // The logout callbacks only close the progress dialog; no navigation or stored
                    // state changes.
                    mView.showProgressDialog(false, null);
                }

                @Override
                public void MebLogouted() {
                    JLog.d(TAG, TAG + "- - -loginfail=MebLogouted");
                    if (mView == null) return;
                    mView.showProgressDialog(false, null);
                }
            });
            // Started right after the login request without waiting for it, so the location and
            // login results can arrive in either order.
            netQueryLocation(username);
        } else {
            if (mView != null) {
                mView.toastHint(mContext.getResources().getString(R.string.vertification_format));
            }
        }
    }
    /**
     * The three addresses are only logged. The ping result is also only logged, and the failure
     * checks run once the ping completes, whatever its result.
     */
    private void recordError(final String account, final String errorCode) {
        String broadAddress = NetMobileUtils.getBroadcastIpAddress();
        String v4Address = NetMobileUtils.getIPAddress(true);
        String wifiAddress = NetMobileUtils.getIpAddressByWifi(mContext);
        JLog.d(TAG, TAG + "aliErrorUpload---broadIp" + broadAddress);
        JLog.d(TAG, TAG + "aliErrorUpload---ipV4" + v4Address);
        JLog.d(TAG, TAG + "aliErrorUpload---wifiIp" + wifiAddress);
        NetMobileUtils.isAvailableByPingAsync("www.baidu.com", new NetUtils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean reachable) {
                if (reachable != null && reachable) {
                    JLog.d(TAG, TAG + "aliErrorUpload---isAvailableByPingAsync is true");
                } else {
                    JLog.d(TAG, TAG + "aliErrorUpload---isAvailableByPingAsync is false or null");
                }
                // saveIsmpFailure is tried first, and saveCyvaBexFailure only if it returns false.
                // One failure therefore leads to at most one call, with the suffix "_autoali" or
                // "_autojustalk".
                if (ShortCut.saveIsmpFailure(account, mContext, errorCode)) {
                    JLog.d(TAG, TAG + "ismpErrorUpload---errorCode" + errorCode);
                    uploadLogAliFailure(account, "_autoali");
                } else if (ShortCut.saveCyvaBexFailure(account, mContext, errorCode)) {
                    JLog.d(TAG, TAG + "cyvabexErrorUpload---errorCode" + errorCode);
                    uploadLogAliFailure(account, "_autojustalk");
                }
            }
        });
    }
    /**
     * ali用户错误日志
     */
    private void uploadLogAliFailure(final String account, String autoStr) {
        new UploadLogProcess(mContext);
        //只上传一次
        if (!isUploadState) {
            // After the first call the flag stays true, so the start message is logged once per
            // presenter instance.
            isUploadState = true;
            JLog.d(TAG, "开始上传日志");
        }
    }

    /**
     * 登录时查询位置
     */
    private void netQueryLocation(final String account) {
        // Uses the same IMEI hash that loginService sends as the password.
        OtherProcess.netQueryLocation(mContext, account, Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)), new MyJsonHttpResponseHandler() {
            public void resultSuccess(JSONObject jsondata) throws JSONException {
                super.resultSuccess(jsondata);
                JLog.d(TAG, "位置查询成功--手机关机User shut down");
                // Success marks the location as updated and writes the success text to error slot
                // 3.
                SharedPrefUtil.setIsUpdatelocationOk(true, mContext);
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_success), 3);
            }

            public void resultFailure(JSONObject jsondata) throws JSONException {
                super.resultFailure(jsondata);
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                // The code is compared as a string; getString throws JSONException if the key is
                // missing, which this method declares. Unknown codes fall through to the "other
                // reason" message.
                if (jsondata.getString("code").equals("20000081")) {
                    JLog.i(TAG, "位置查询成功--User update location failed  --用户非托管状态");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure), 3);
                } else if (jsondata.getString("code").equals(String.valueOf(20000096))) {
                    JLog.i(TAG, "位置查询-紧急托管--resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_EMERGENCY), 3);
                } else if (jsondata.getString("code").equals(String.valueOf(20000100))) {
                    JLog.i(TAG, "位置查询停机--resultFailure-other");
                    // The halt message is formatted with the account read from UserInfoManager,
                    // not with the account argument.
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_HALT, UserInfoManager.readAccount(mContext)), 3);
                } else {
                    JLog.i(TAG, "位置查询失败--resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 3);
                }
            }

            @Override
            public void timeOut() {
                // A timeout only clears the location flag and writes no message.
                super.timeOut();
                JLog.d(TAG, "位置查询失败--timeOut");
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
            }

            @Override
            public void finallyDo() {
                // Unconditionally clears the flag and writes the other-reason text to slot 0; if
                // the base handler calls this after resultSuccess, it overrides the true flag set
                // there.
                super.finallyDo();
                JLog.d(TAG, "位置查询失败--finallyDo");
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 0);
            }
        });
    }


    @Override
    public void getvfcCode(String phoneNumber) {
        // The progress dialog is shown before the request; phoneNumber goes to netVtf as received,
        // null included.
        mView.showProgressDialog(true, "获取验证码中");
        JLog.d(TAG, TAG + "- - -netVtf--start");
        OtherProcess.netVtf(phoneNumber, new OnAuthcodeListener() {
            @Override
            public void ebAuthCodeOk() {
                JLog.d(TAG, TAG + "- - -user_vfc_getok");
                if (mView == null) return;
                mView.showProgressDialog(false, null);
                // The countdown starts only after the server confirms the code, so a failed
                // request leaves the button enabled.
                mView.countDown();
            }

            @Override
            public void ebAuthCodeFailed(int i, String s) {
                JLog.d(TAG, TAG + "- - -user_vfc_getfailed- - -i=" + i + "||s=" + s);
                if (mView == null) return;
                mView.showProgressDialog(false, null);
                // The text is passed as null, so the codes that showFailReason shows in its own
                // dialog display nothing from this path. Other codes reach NetCodeShowUtil with no
                // text.
                mView.showFailReason(i, null);
            }
        });

    }

    @Override
    public void uploadLog(String account) {
        new UploadLogProcess(mContext);
        //只上传一次
        if (!uploadState) {
            // Set on the first call only, so later calls skip the start message.
            uploadState = true;
            JLog.d(TAG, "开始上传日志");
        }
    }

    /**
     * Declared after its use; Java field order does not affect access from methods.
     */
    private boolean uploadState = false;

    @Override
    public void start() {
    }
}
