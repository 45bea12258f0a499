/*
 * Presenter for a login screen that authenticates a phone number by number-based auth and reports
 * failures to the server. startLogin checks the number, asks the server which auth type it
 * supports, and passes the answer to the view. simCardStateCheck then either has the view poll
 * (startSendMessage) or goes to retryAliAuthState, which runs aliAuthLogin once
 * EbAuthDelegate.initAliPNAuth returns true. aliAuthLogin stores credentials and clears error
 * states on success, shows the reason on failure, and starts a location query in parallel. attach
 * must come before startLogin. Callbacks check mView against null because detach can clear it
 * while requests are in flight.
 */
package com.evrovan.maritime.thirdmvp.login.loginbyaliauth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.uitl.NetMobileUtils;
import com.evrovan.maritime.uitl.NetUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.AuthTypeInfo;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.LoginProcess;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityLoginPresenter implements SecurityLoginContract.Presenter {

    private static final String TAG = SecurityLoginPresenter.class.getSimpleName();
    private Context mContext;
    private SecurityLoginContract.View mView;
    /**
     * Set by start() and cleared by the first simCardStateCheck or by detach, so only the first
     * check after start() goes through startSendMessage.
     */
    private boolean isFrist;
    /**
     * Number accepted by startLogin; later startSendMessage and aliAuthLogin calls read it from
     * here, so it must be set before they run.
     */
    private String loginNumber;

    /**
     * Replaced on every aliAuthLogin call, so detach releases only the most recent instance.
     */
    private LoginProcess mLoginProcess;
    /**
     * Each flag becomes true on the first call to its upload method and is never reset, so each
     * method logs its start only once per presenter.
     */
    private boolean uploadState = false, isUploadState=false;

    /**
     * The LoginProcess made here exists before any login starts, so detach has something to
     * release even if aliAuthLogin never ran.
     */
    public SecurityLoginPresenter(Context mContext){
        this.mContext = mContext;
        mLoginProcess = new LoginProcess(mContext);
    }
    /**
     * Re-arms the first-attempt path in simCardStateCheck; call it before startLogin so the first
     * check uses startSendMessage.
     */
    @Override
    public void start() {
        JLog.d(TAG, TAG + "getFaqurl---start");
        isFrist = true;
    }

    @Override
    public void attach(SecurityLoginContract.View view) {
        mView = view;
    }

    /**
     * Clearing mView makes every pending callback return early, and clearing isFrist means a later
     * attach without start() goes straight to retryAliAuthState.
     */
    @Override
    public void detach() {
        isFrist = false;
        mView = null;
        if (mLoginProcess != null) {
            mLoginProcess.releaseResources();
        }
        mLoginProcess = null;
    }

    @Override
    public void startLogin(final String number) {
        // An empty number or one rejected by ShortCut.isPhoneNumber makes no network call and only
        // shows the num_error toast, and only if a view is attached.
        if (!TextUtils.isEmpty(number) && ShortCut.isPhoneNumber(number)) {
            loginNumber = number;
            // mView is not null-checked here, so attach must have been called first.
            mView.showProgressDialog(true, "登录中");
            OtherProcess.checkAuthType(mContext, number, new MyJsonHttpResponseHandler() {
                @Override
                public void resultSuccess(JSONObject jsonObject) throws JSONException {
                    super.resultSuccess(jsonObject);
                    // The whole response is parsed into AuthTypeInfo before the view check, so a
                    // detached screen still pays for parsing but gets no updates.
                    AuthTypeInfo mAuthTypeInfo = new Gson().fromJson(jsonObject.toString(), AuthTypeInfo.class);

                    if (mView == null) {
                        return;
                    }

                    // On a null parse the check runs before checkAuthResult(false), the reverse of
                    // the order in the other branches.
                    if (mAuthTypeInfo == null) {
                        simCardStateCheck();
                        mView.checkAuthResult(false);
                        return;
                    } else if ("0".equals(mAuthTypeInfo.getSupport_authtype()) || "2".equals(mAuthTypeInfo.getSupport_authtype())) {
                        mView.checkAuthResult(true);
                    } else {
                        mView.checkAuthResult(false);
                    }
                    simCardStateCheck();

                }

                @Override
                public void resultFailure(JSONObject jsonObject) throws JSONException {
                    super.resultFailure(jsonObject);
                    AuthTypeInfo mAuthTypeInfo = new Gson().fromJson(jsonObject.toString(), AuthTypeInfo.class);
                    if (mView == null) {
                        return;
                    }

                    // The supported flag is reported from the failure body too, before any error
                    // code is examined.
                    if (mAuthTypeInfo == null) {
                        mView.checkAuthResult(false);
                    } else if ("0".equals(mAuthTypeInfo.getSupport_authtype()) || "2".equals(mAuthTypeInfo.getSupport_authtype())) {
                        mView.checkAuthResult(true);
                    } else {
                        mView.checkAuthResult(false);
                    }

                    // getString throws JSONException when the body has no "code" key, so none of
                    // the branches below runs. Codes 20000021 and 20000137 both show fail reason
                    // 20000137.
                    if ( ("20000021").equals(jsonObject.getString("code"))) {

                        mView.showProgressDialog(false, null);
                        mView.showFailReason(20000137,"");
                    }
                    else if ("20000113".equals(jsonObject.getString("code"))) {

                        mView.showProgressDialog(false, null);
                        mView.showFailReason(20000113,"");
                    }
                    else if ("20000137".equals(jsonObject.getString("code"))) {

                        mView.showProgressDialog(false, null);
                        mView.showFailReason(20000137, "");
                    }
                    else {
                        // Only an error code not matched above moves on to the SIM and auth-state
                        // check. The three matched codes stop the flow with a dialog.
                        simCardStateCheck();

                    }
                }

                @Override
                public void finallyDo() {
                    super.finallyDo();
                    if (mView == null) {
                        return;
                    }
                    // Whenever the handler calls finallyDo, it closes the dialog and shows fail
                    // reason 1000004, after any reason shown by the callbacks above.
                    mView.showProgressDialog(false, null);
                    mView.showFailReason(1000004, null);
                }
            });
        } else {
            if (mView != null) {
                mView.toastHint(mContext.getResources().getString(R.string.num_error));
            }
        }
    }

    /**
     * 对注册错误码的进行处理注册失败的情况
     * @param suffix
     * @param errorCode
     */
    @Override
    public void aliErrorUpload(String suffix, final String errorCode, final String reason){
        // The three addresses are only logged to help diagnose the failure; none is sent with the
        // upload.
        final String broadIp = NetMobileUtils.getBroadcastIpAddress();
        final String ipV4 = NetMobileUtils.getIPAddress(true);
        final String wifiIP = NetMobileUtils.getIpAddressByWifi(mContext);
        JLog.d(TAG, TAG + "aliErrorUpload---broadIp" + broadIp);
        JLog.d(TAG, TAG + "aliErrorUpload---ipV4" + ipV4);
        JLog.d(TAG, TAG + "aliErrorUpload---wifiIp" + wifiIP);
        // The ping result is only logged. The ShortCut checks and uploads below run whether the
        // host answered or not.
        NetMobileUtils.isAvailableByPingAsync(Uri.parse(com.evrovan.wificallingmidlibrary.netbyokhttp.Api.serverAddress("http://www.baidu.com/")).getHost(), new NetUtils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // A null result is treated the same as false.
                if(aBoolean != null && aBoolean){
                    JLog.d(TAG, TAG + "aliErrorUpload---isAvailableByPingAsync is true");
                } else {
                    JLog.d(TAG, TAG + "aliErrorUpload---isAvailableByPingAsync is false or null");
                }
                // The three ShortCut checks are tried in order, and the first that accepts the
                // code wins. A code accepted by the ali check never reaches the ismp or cyvabex
                // branches, and a code none of them accepts uploads nothing.
                if (ShortCut.saveAliFailure(suffix, mContext, errorCode)) {
                    JLog.d(TAG, TAG + "aliErrorUpload---errorCode" + errorCode + "-reason--" + reason);
                    // The ali branch sends the caller's reason. The other two branches replace it
                    // with a fixed description of their auth path.
                    submitAliErrorCode(suffix, errorCode, reason);
                    uploadLogAliFailure(suffix, "_autoali");
                } else if (ShortCut.saveIsmpFailure(suffix, mContext, errorCode)) {
                    JLog.d(TAG, TAG + "ismpErrorUpload---errorCode" + errorCode + "-reason--" + reason);
                    submitAliErrorCode(suffix, errorCode, "ismp auth failure");
                    uploadLogAliFailure(suffix, "_autoismp");
                }else if (ShortCut.saveCyvaBexFailure(suffix, mContext, errorCode)) {
                    JLog.d(TAG, TAG + "cyvabexErrorUpload---errorCode" + errorCode + "-reason--" + reason);
                    submitAliErrorCode(suffix, errorCode, "cyvabex login failure");
                    uploadLogAliFailure(suffix, "_autojustalk");
                }
            }
        });
    }

    /**
     * Uses mView without a null check, so callers must check it first, as both resultSuccess and
     * resultFailure do.
     */
    private void simCardStateCheck() {
        JLog.d(TAG, "startSendMessage__isFrist" + isFrist);

        // The first call after start() clears the flag and polls 4 s later (startSendMessage).
        // Later calls go to retryAliAuthState at once. detach() also clears it, so after
        // re-attaching without start() the first call retries straight away.
        if (isFrist) {
            isFrist = false;
            mView.startSendMessage(loginNumber);
        } else {
            retryAliAuthState();
        }
    }

    @Override
    public void retryAliAuthState() {
        // Needed because the view may trigger a retry after detach has cleared mView.
        if (mView == null) {
            return;
        }
        // Number auth runs once its environment is ready; until then the screen polls again.
        if (EbAuthDelegate.initAliPNAuth()) {
            // loginNumber comes from the last accepted startLogin, so a retry always targets that
            // number.
            aliAuthLogin(loginNumber);
        } else {
            mView.startSendMessage(loginNumber);
        }
    }


    /**
     * 阿里自注册的方法
     *
     * @param number 登录号码
     */
    @Override
    public void aliAuthLogin(String number) {
        // Copied into a final local so the anonymous callback below can use it.
        final String phoneNumber = number;
        mLoginProcess = new LoginProcess(mContext);
        // The password argument is the MD5 of the stored IMEI, the same value saved as the login
        // credential on success.
        mLoginProcess.aliAuthLogin(number, Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)), Api.JUSTTALK_PWD, new LoginProcess.AliAuthLoginJustCallback() {
            @Override
            public void aliAuthFailure(String errorCode, String reason) {
                //弹出鉴权失败的提示
                JLog.d(TAG, TAG + "aliAuthFailure---errorCode" + errorCode);
                // Closes the dialog and passes the number, code and reason to the view, which can
                // then decide to call aliErrorUpload.
                if (mView != null) {
                    mView.showProgressDialog(false, null);
                    mView.showAliFailReason(phoneNumber, errorCode, reason);
                }
            }

            @Override
            public void aliAuthLoginResult(boolean loginok, int login_info, String msg) {
                JLog.d(TAG, "loginok=" + loginok + "__login_info=" + login_info);

                if (mView == null) {
                    return;
                }
                if (loginok) {
                    // On success the password error state is cleared and the main screen opens
                    // before credentials and counters are saved.
                    SharedPrefUtil.clearPasswordErrorState(phoneNumber, mContext);
                    Bundle bundle = new Bundle();
                    bundle.putString(BundleKey.COMEFROM, SecurityLoginActivity.class.getSimpleName());
                    mView.toMainActivity(bundle);
                    // 保存鉴权账号（账号 + 密码的MD5）
                    UserInfoManager.saveUserLoginInfo(mContext.getApplicationContext(), phoneNumber, Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)));
                    SharedPrefUtil.setUserNumber(phoneNumber, mContext.getApplicationContext());
                    SharedPrefUtil.setLoginFialCount(0, mContext);
                    SharedPrefUtil.setCalllingFialCount(0, mContext);
                    JLog.d(TAG, "loginok isautologin=" + UserInfoManager.getIsAutoLogin(mContext));

                    // Any earlier login-failure message (number 4, set in the failure branch
                    // below) is cancelled on success.
                    ShortCut.CancelErrInfo(4);


                    // login_info 20000011 keeps the server message through setAuthMsg; any other
                    // value cancels message 1.
                    if (login_info == 20000011) {
                        ShortCut.setAuthMsg(msg, mContext);
                    } else {
                        ShortCut.CancelErrInfo(1);
                    }

                    // login_info 20000027 records the login-halt text under 5; any other value
                    // cancels 5, so a later successful login clears an old halt notice.
                    if (login_info == 20000027) {
                        JLog.i(TAG, " " + mContext.getResources().getString(R.string.SERVER3_LOGIN_HALT));
                        ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_LOGIN_HALT), 5);
                    } else {
                        ShortCut.CancelErrInfo(5);
                    }

                    ShortCut.clearFailureLog(mContext, phoneNumber);

                } else {
                    JLog.d(TAG, "loginfail isautologin=" + UserInfoManager.getIsAutoLogin(mContext));
                    // Codes above 10 also record the login-failure text under 4, and 20000119
                    // additionally deletes the saved credentials for this number. For example,
                    // login_info 3 only shows the reason.
                    if (login_info > 10) {
                        if (login_info == 20000119) {
                            UserInfoManager.clearUserLoginInfo(mContext.getApplicationContext(), phoneNumber);
                        }
                        mView.showFailReason(login_info, msg);
                        ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_login_failure), 4);
                    } else {
                        mView.showFailReason(login_info, msg);
                    }
                    // Receives the result code login_info, not a running count.
                    UserMsgLimitSp.setLoginFailCount(login_info, mContext);


                    // Log upload starts once the stored failure count reaches the stored
                    // threshold, for example a count of 3 against a threshold of 3.
                    if (SharedPrefUtil.getLoginFialCount(mContext) >= SharedPrefUtil.getLoginFialFlag(mContext)) {
                        uploadLog(phoneNumber);
                    }
                }
                // Reached by both the success and failure paths, so the dialog always closes once
                // a result arrives with a view attached.
                mView.showProgressDialog(false, null);
            }

            @Override
            public void MebLogoutOk() {
                JLog.d(TAG, TAG + "login=" + "MebLogoutOk");
                if (mView != null) {
                    mView.showProgressDialog(false, null);
                }
            }

            @Override
            public void MebLogouted() {
                JLog.d(TAG, TAG + "login=" + "MebLogouted");
                if (mView != null) {
                    mView.showProgressDialog(false, null);
                }
            }
        });

        // Runs right after the login request is sent, without waiting for its result, so location
        // and login results can arrive in either order.
        netQueryLocation(number);
    }

    /**
     * Sets its flag and logs only on the first call. suffix and appcall do not affect what it
     * does.
     */
    private void uploadLogAliFailure(final String suffix, final String appcall){
        if(!isUploadState) {
            isUploadState = true;
            JLog.d(TAG, "开始上传日志");
        }
    }

    /**
     * 向服务器提交鉴权失败的错误码
     * @param number
     * @param errorCode
     */
    private void submitAliErrorCode(String number,String errorCode, String reason){
        JLog.i(TAG, TAG + "submitAliErrorCode---start");
        // Both outcomes are only logged; a failed submission is not retried.
        OtherProcess.sendAliFailure(mContext, number, errorCode, reason, new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject jsonObject) throws JSONException {
                super.resultSuccess(jsonObject);
                JLog.i(TAG, TAG + "submitAliErrorCode---resultSuccess");
            }

            @Override
            public void resultFailure(JSONObject jsonObject) throws JSONException {
                super.resultFailure(jsonObject);
                JLog.i(TAG, TAG + "submitAliErrorCode---resultFailure");
            }
        });
    }
    //位置查询
    private void netQueryLocation(String number){
        // The device identifier is the same IMEI MD5 used as the login password.
        OtherProcess.netQueryLocation(mContext, number, Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)), new MyJsonHttpResponseHandler(){
            @Override
            public void resultSuccess(JSONObject jsonObject) throws JSONException {
                super.resultSuccess(jsonObject);
                JLog.d(TAG, "位置查询成功--手机关机User shut down");
                // The result flag is stored and a status text is recorded under 3 for the query
                // outcome.
                SharedPrefUtil.setIsUpdatelocationOk(true, mContext);
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_success), 3);

            }

            @Override
            public void resultFailure(JSONObject jsonObject) throws JSONException {
                super.resultFailure(jsonObject);
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                // Each failure code maps to its own status text under 3. getString throws
                // JSONException if the body lacks "code", and then no text is set.
                if (jsonObject.getString("code").equals("20000081")) {
                    JLog.i(TAG, "位置查询成功--User update location failed  --用户非托管状态");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure), 3);
                }else if(jsonObject.getString("code").equals(String.valueOf(20000096))) {
                    JLog.i(TAG, "位置查询-紧急托管--resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_EMERGENCY), 3);
                }else if (jsonObject.getString("code").equals(String.valueOf(20000100))) {
                    JLog.i(TAG, "位置查询停机--resultFailure-other");
                    // The halt text is formatted with the account read from UserInfoManager at the
                    // time the response arrives.
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_HALT, UserInfoManager.readAccount(mContext)), 3);
                }else {
                    JLog.i(TAG, "位置查询失败--resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 3);
                }
            }

            @Override
            public void timeOut(){
                super.timeOut();
                JLog.d(TAG, "位置查询失败--timeOut");
                // A timeout only clears the flag and records no status text.
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                JLog.d(TAG, "位置查询失败--finallyDo");
                // Sets the flag false and records the other-reason text under 0. If resultSuccess
                // also runs, the value written last decides what is stored.
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 0);
            }
        });
    }

    /**
     * Public counterpart of uploadLogAliFailure. The flag makes only the first call log, and
     * suffix does not affect what happens.
     */
    public void uploadLog(final String suffix){
        if(!uploadState) {
            uploadState = true;

            JLog.d(TAG, "开始上传日志");
        }
    }
}
