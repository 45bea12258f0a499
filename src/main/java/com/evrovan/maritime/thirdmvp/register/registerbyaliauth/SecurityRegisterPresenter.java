/*
 * Runs phone-number registration for a security-register screen. startRegister checks the number
 * and asks the server which auth type it supports. The first answer after start() hands the number
 * to the view for message sending; later answers try token auth through EbAuthDelegate.
 * registerService registers with a password built from the stored IMEI, then loginService logs in
 * and QueryLocation records the location status. Server subcodes are sorted by the string arrays
 * into failure codes for the view. Every callback may arrive after detach, so view calls depend on
 * the mView field that attach sets and detach clears.
 */
package com.evrovan.maritime.thirdmvp.register.registerbyaliauth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnTokenListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.BundleKey;
import com.evrovan.maritime.uitl.ArraysUtils;
import com.evrovan.maritime.uitl.NetMobileUtils;
import com.evrovan.maritime.uitl.NetUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.AuthTypeInfo;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.LoginProcess;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.process.UploadLogProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one registration flow, since registerPhoneNumber and isFrist carry state from
 * startRegister to simCardStateCheck and retryAliAuthState.
 */
public class SecurityRegisterPresenter implements SecurityRegisterContract.Presenter {
    private LoginProcess mLoginProcess;
    private String registerPhoneNumber;
    private Context mContext;
    /**
     * start() sets this to true and the first simCardStateCheck clears it, so only the first
     * auth-type answer after start goes to startSendMessage and every later one goes through
     * retryAliAuthState.
     */
    private boolean isFrist;
    private String TAG = SecurityRegisterPresenter.class.getSimpleName();
    /**
     * The first uploadLog call latches this to true, and nothing in this class resets it.
     */
    private boolean uploadState = false;
    private SecurityRegisterContract.View mView;
    /**
     * Lookup tables for the subcode sent with code 20000180 in registerService, each tied to one
     * code passed to showAliFailReason. They are checked in declaration order, so a subcode listed
     * in two arrays takes the first match; for example "103911" only matches
     * aliTokenRequestFrequent and yields 4000005.
     */
    private String aliTokenNoNet[] = {"102101", "102507", "102506", "200028", "-8100", "5555"};
    private String aliServerTimeOut[] = {"103119", "102508", "200010", "-8004", "2222"};
    private String aliTokenRequestFrequent[] = {"103911"};
    private String aliNoPermission[] = {"200005"};
    private String aliTokenNoSimCard[] = {"200002", "1111"};
    private String aliElseError[] = {"200009", "102203", "102509", "200072", "3344", "4444", "isp.RAM_PERMISSION_DENY",
            "isv.OUT_OF_SERVICE", "isv.PRODUCT_UN_SUBSCRIPT", "isv.PRODUCT_UNSUBSCRIBE", "isv.ACCOUNT_NOT_EXISTS",
            "isv.ACCOUNT_ABNORMAL", "isp.SYSTEM_ERROR", "isp.UNKNOWN", "isp.OPERATOR_LIMIT", "isv.INVALID_PARAMETERS",
            "isv.FORBIDDEN_ACTION", "isv.INVALID_APP", "isv.VERIFY_SCHEME_NOT_EXIST", "isv.VERIFY_SCHEME_CONFLICT",
            "isv.MOBILE_NUMBER_ILLEGAL"};
    private String aliTokenIllegal[] = {"isv.TOKEN_INVALID", "isv.ACCESS_CODE_ILLEGAL"};
    private String aliAuthDiffer[] = {"isv.PARAMETERS_MISMATCH", "isv.RESULT_REJECT"};
    private String aliAuthError[] = {"isv.RESULT_UNKNOWN"};
    /**
     * Separate from uploadState: uploadLogAliFailure latches this one on its first call and it is
     * never cleared here.
     */
    private boolean isUploadState=false;
    /**
     * A LoginProcess is created up front so detach always has one to release, even when no login
     * ran; loginService later replaces it with a fresh instance.
     */
    public SecurityRegisterPresenter(Context mContext) {
        this.mContext = mContext;
        mLoginProcess = new LoginProcess(mContext);
    }

    @Override
    public void start() {
        JLog.d(TAG, TAG + "getFaqurl---start");
        // Resetting the flag makes a restarted screen begin with startSendMessage again;
        // GetInstruction then requests the fail instruction, passing null as its argument.
        isFrist = true;
        GetInstruction();
    }

    @Override
    public void attach(SecurityRegisterContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void detach() {
        // The view is cleared first, so every pending callback below returns early or skips its
        // view calls; the login process is then released.
        mView = null;
        if (mLoginProcess != null) {
            mLoginProcess.releaseResources();
        }
    }

    @Override
    public void startRegister(String phoneNum) {
        // An empty or malformed number never reaches the server and only produces the num_error
        // toast, provided a view is attached.
        if (!TextUtils.isEmpty(phoneNum) && ShortCut.isPhoneNumber(phoneNum)) {
            this.registerPhoneNumber = phoneNum;
            mView.showProgressDialog(true, "注册中");
            // 获取鉴权方式
            OtherProcess.checkAuthType(mContext, phoneNum, new MyJsonHttpResponseHandler() {
                @Override
                public void resultSuccess(JSONObject response) throws JSONException {
                    super.resultSuccess(response);
                    Gson gson = new Gson();
                    AuthTypeInfo authTypeInfo = gson.fromJson(response.toString(), AuthTypeInfo.class);
                    if (mView == null) {
                        return;
                    }
                    // A null parse ends the flow here, with the dialog hidden and auth support
                    // reported as false.
                    if (authTypeInfo == null) {
                        mView.showProgressDialog(false, null);
                        mView.checkAuthResult(false);
                    } else {
                        // A Support_authtype of "0" or "2" counts as supported, and any other
                        // value, including null, reports false. Either way simCardStateCheck
                        // continues, so this result only informs the view.
                        if ("0".equals(authTypeInfo.getSupport_authtype()) || "2".equals(authTypeInfo.getSupport_authtype())) {
                            mView.checkAuthResult(true);
                        }else{
                            mView.checkAuthResult(false);
                        }
                        simCardStateCheck();
                    }
                }

                @Override
                public void resultFailure(JSONObject response) throws JSONException {
                    super.resultFailure(response);
                    if (mView != null) {
                        Gson gson = new Gson();
                        AuthTypeInfo authTypeInfo = gson.fromJson(response.toString(), AuthTypeInfo.class);
                        if (authTypeInfo == null) {
                            mView.checkAuthResult(false);
                        } else {
                            if ("0".equals(authTypeInfo.getSupport_authtype()) || "2".equals(authTypeInfo.getSupport_authtype())) {
                                mView.checkAuthResult(true);
                            }else{
                                mView.checkAuthResult(false);
                            }
                        }
                        // Codes 20000021 and 20000137 both stop the flow and show failure code
                        // 20000137. Any other failure code still goes on to simCardStateCheck, so
                        // a failed auth-type check does not block registration. getString throws
                        // JSONException when the response has no code.
                        if ("20000021".equals(response.getString("code"))) {
                            mView.showProgressDialog(false, null);
                            mView.showFailReason(20000137, "");
                        } else if ("20000137".equals(response.getString("code"))) {
                            mView.showProgressDialog(false, null);
                            mView.showFailReason(20000137, "");

                        } else {
                            simCardStateCheck();
                        }
                    }
                }

                @Override
                public void finallyDo() {
                    super.finallyDo();
                    if (mView == null) {
                        return;
                    }
                    // Whenever the handler calls this, the dialog is hidden and failure code
                    // 1000004 is shown, but only while a view is attached.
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
     * mView is used here without a check, so callers must have already confirmed a view is
     * attached, as both auth-type callbacks do.
     */
    private void simCardStateCheck() {
        if (isFrist) {
            isFrist = false;
            mView.startSendMessage(registerPhoneNumber);
        } else {
           retryAliAuthState();
        }
    }


    @Override
    public void retryAliAuthState() {
        if (mView == null) {
            return;
        }
        // Token auth is only tried when initAliPNAuth returns true; otherwise the flow falls back
        // to startSendMessage with the stored number.
        if (EbAuthDelegate.initAliPNAuth()) {
            getTokeAuth();
        } else {
            mView.startSendMessage(registerPhoneNumber);
        }
    }


    /**
     * Logs the broadcast, IPv4 and Wi-Fi addresses, then pings the host of the configured server
     * address asynchronously. The failure is reported in the callback whatever the ping returns,
     * since the ping result is only logged.
     */
    @Override
    public void aliErrorUpload(final String phoneNumber, final String errorCode, final String reason) {
        //先判定网络是否通畅
        String broadIp = NetMobileUtils.getBroadcastIpAddress();
        String ipV4 = NetMobileUtils.getIPAddress(true);
        String wifiIp = NetMobileUtils.getIpAddressByWifi(mContext);
        JLog.d(TAG, TAG + "aliErrorUpload---broadIp" + broadIp);
        JLog.d(TAG, TAG + "aliErrorUpload---ipV4" + ipV4);
        JLog.d(TAG, TAG + "aliErrorUpload---wifiIp" + wifiIp);
        NetMobileUtils.isAvailableByPingAsync(Uri.parse(com.evrovan.wificallingmidlibrary.netbyokhttp.Api.serverAddress("http://www.baidu.com/")).getHost(), new NetUtils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    JLog.d(TAG, TAG + "aliErrorUpload---isAvailableByPingAsync is true");
                } else {
                    JLog.d(TAG, TAG + "aliErrorUpload---isAvailableByPingAsync is false or null");
                }
                // The three ShortCut save checks run in order, and the first that returns true
                // picks the reason text and the log suffix. A code accepted by saveAliFailure
                // never reaches the ismp or cyvabex branch, and if none returns true nothing is
                // sent.
                if (ShortCut.saveAliFailure(phoneNumber, mContext, errorCode)) {
                    JLog.d(TAG, TAG + "aliErrorUpload---errorCode" + errorCode);
                    submitAliErrorCode(phoneNumber, errorCode, reason);
                    uploadLogAliFailure(phoneNumber, "_autoali");
                } else if (ShortCut.saveIsmpFailure(phoneNumber, mContext, errorCode)) {
                    submitAliErrorCode(phoneNumber, errorCode, "ismp auth failure");
                    uploadLogAliFailure(phoneNumber, "_autoismp");
                } else if (ShortCut.saveCyvaBexFailure(phoneNumber, mContext, errorCode)) {
                    submitAliErrorCode(phoneNumber, errorCode, "cyvabex login failure");
                    uploadLogAliFailure(phoneNumber, "_autojustalk");
                }
            }
        });

    }

    /**
     * The start message is logged once per presenter instance, because isUploadState latches on
     * the first call.
     */
    private void uploadLogAliFailure(String phoneNumber, String type) {
        UploadLogProcess uploadLogProcess = new UploadLogProcess(mContext);
        if (!isUploadState) {
            isUploadState = true;
            JLog.d(TAG, "开始上传日志");
        }
    }

    /**
     * The report is sent and forgotten: both outcomes are only logged, and nothing is shown to the
     * user.
     */
    private void submitAliErrorCode(String phoneNumber, String errorCode, String reason) {
        JLog.i(TAG, TAG + "submitAliErrorCode---start");
        OtherProcess.sendAliFailure(mContext, phoneNumber, errorCode, reason, new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                JLog.i(TAG, TAG + "submitAliErrorCode---resultSuccess");
            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                JLog.i(TAG, TAG + "submitAliErrorCode---resultFailure");
            }
        });
    }

    @Override
    public void registerService(final String phoneNumber, final String rand_key, final String auth_code) {
        // The password is the MD5 of the stored IMEI, so the same device always produces the same
        // secret; pwd_secret keeps it for saving credentials and for the login.
        String imei = SharedPrefUtil.getImei(mContext);
        final String pwd_secret = Md5Encrypt.getMD5(imei);
        OtherProcess.netRegist(mContext, phoneNumber, null, Md5Encrypt.getMD5(imei),
                rand_key, auth_code, new MyJsonHttpResponseHandler() {
                    @Override
                    public void resultSuccess(JSONObject response) throws JSONException {
                        super.resultSuccess(response);
                        // The registered flag and credentials are saved before the login starts,
                        // so they stay stored even if the login then fails.
                        UserInfoManager.setIsRegister(mContext, true);
                        UserInfoManager.saveUserLoginInfo(mContext.getApplicationContext(), phoneNumber, pwd_secret);
                        loginService(phoneNumber, pwd_secret);
                    }

                    @Override
                    public void resultFailure(JSONObject response) throws JSONException {
                        super.resultFailure(response);
                        // Integer.parseInt below requires code to be a numeric string.
                        String code = response.getString("code");
                        JLog.d(TAG, "codeint+" + Integer.parseInt(code));
                        if (mView != null) {
                            mView.showProgressDialog(false, "");
                            // Only code 20000180 is followed by a subcode lookup through the
                            // arrays in order. For example, "isv.TOKEN_INVALID" matches
                            // aliTokenIllegal and shows 4000007, while an unlisted subcode falls
                            // back to showFailReason with 20000180 itself.
                            if (String.valueOf(20000180).equals(code)) {
                                String subCode = response.getString("subcode");
                                JLog.d(TAG, "subCode----" + subCode);
                                if (ArraysUtils.isContain(aliTokenNoNet, subCode)) {
                                    mView.showAliFailReason(phoneNumber, String.valueOf(1000003), "");
                                } else if (ArraysUtils.isContain(aliServerTimeOut, subCode)) {
                                    mView.showAliFailReason(phoneNumber, String.valueOf(4000001), "");
                                } else if (ArraysUtils.isContain(aliTokenRequestFrequent, subCode)) {
                                    mView.showAliFailReason(phoneNumber, String.valueOf(4000005), "");
                                } else if (ArraysUtils.isContain(aliNoPermission, subCode)) {
                                    mView.showAliFailReason(phoneNumber, String.valueOf(4000000), "");
                                } else if (ArraysUtils.isContain(aliTokenNoSimCard, subCode)) {
                                    mView.showAliFailReason(phoneNumber, String.valueOf(4000002), "");
                                } else if (ArraysUtils.isContain(aliElseError, subCode)) {
                                    mView.showAliFailReason(phoneNumber, String.valueOf(4000003), "");
                                } else if (ArraysUtils.isContain(aliTokenIllegal, subCode)) {
                                    mView.showAliFailReason(phoneNumber, String.valueOf(4000007), "");
                                } else if (ArraysUtils.isContain(aliAuthDiffer, subCode)) {
                                    mView.showAliFailReason(phoneNumber, String.valueOf(4000004), "");
                                } else if (ArraysUtils.isContain(aliAuthError, subCode)) {
                                    mView.showAliFailReason(phoneNumber, String.valueOf(4000006), "");
                                } else {
                                    mView.showFailReason(Integer.parseInt(code), null);
                                }
                            } else {
                                mView.showFailReason(Integer.parseInt(code), null);
                            }
                        }
                        if (!UserInfoManager.getIsRegister(mContext)) {
                            UserInfoManager.setIsRegister(mContext, false);
                        }
                    }

                    @Override
                    public void timeOut() {
                        super.timeOut();
                        Log.i(TAG, "net_register_timeout");
                        if (mView != null) {
                            mView.showProgressDialog(false, "");
                            mView.showFailReason(30000002, null);
                        }
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        JLog.d(TAG, "finallyDo+");
                        if (mView != null) {
                            mView.showProgressDialog(false, "");
                        }
                    }
                });
    }


    /**
     * A new LoginProcess replaces the field, so detach releases the one used for this login;
     * Meblogin gets the hashed IMEI secret and Api.JUSTTALK_PWD.
     */
    private void loginService(final String phoneNumber, final String pwd_secret) {

        mLoginProcess = new LoginProcess(mContext);
        mLoginProcess.Meblogin(phoneNumber, null, pwd_secret, Api.JUSTTALK_PWD, new LoginProcess.MebLoginCallback() {
            @Override
            public void MebLoginResult(boolean loginok, int login_info, String authMsg) {
                JLog.d(TAG, "SDK_TIME_END_three" + System.currentTimeMillis());
                JLog.d(TAG, "loginok=" + loginok + "__login_info=" + login_info);

                //登录结束后，dialog消失/注册页面结束
                if(mView==null){
                    return;
                }
                // The location query starts for every login outcome, success or failure, as long
                // as the view is still attached.
                QueryLocation(phoneNumber,pwd_secret);

                // On success the view navigates with COMEFROM set to the activity's simple name,
                // the credentials and user number are saved, both fail counters go to zero and
                // error slot 4 is cleared. When login_info is 20000011, authMsg is stored;
                // otherwise slot 1 is cleared. The failure log for this number is then cleared.
                if (loginok) {
                    Bundle bundle = new Bundle();
                    bundle.putString(BundleKey.COMEFROM, SecurityRegisterActivity.class.getSimpleName());
                    if (mView!=null){
                        mView.toMainActivity(bundle);
                    }
                    UserInfoManager.saveUserLoginInfo(mContext.getApplicationContext(),phoneNumber,pwd_secret);
                    SharedPrefUtil.setUserNumber(phoneNumber,mContext.getApplicationContext());
                    SharedPrefUtil.setLoginFialCount(0,mContext);
                    SharedPrefUtil.setCalllingFialCount(0,mContext);
                    ShortCut.CancelErrInfo(4);
                    if(login_info==20000011){
                        ShortCut.setAuthMsg(authMsg,mContext);
                    }else {
                        ShortCut.CancelErrInfo(1);
                    }
                    ShortCut.clearFailureLog(mContext,phoneNumber);
                } else {
                    // Both branches show the same failure. Only values above 10 are checked for
                    // 20000119, which also clears the stored login for this number.
                    if(login_info>10){
                        if(login_info==20000119){
                            UserInfoManager.clearUserLoginInfo(mContext.getApplicationContext(), phoneNumber);
                        }
                        mView.showFailReason(login_info, authMsg);
                    }else{
                        mView.showFailReason(login_info, authMsg);
                    }
                    // The failure is recorded, and logs are uploaded once getLoginFialCount is at
                    // least getLoginFialFlag; a count of 3 against a flag of 3 triggers the
                    // upload.
                    UserMsgLimitSp.setLoginFailCount(login_info,mContext);
                    if (SharedPrefUtil.getLoginFialCount(mContext) >= SharedPrefUtil.getLoginFialFlag(mContext)) {
                        uploadLog(phoneNumber);
                    }
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_login_failure), 4);
                }
                // The dialog is hidden last, after either branch has run.
                mView.showProgressDialog(false, null);
            }

            @Override
            public void MebLogoutOk() {
                if(mView!=null){
                    mView.showProgressDialog(false,null);
                }
                JLog.d(TAG, "SDK_TIME_END_three--MebLogoutOk");
            }

            @Override
            public void MebLogouted() {
                if(mView!=null){
                    mView.showProgressDialog(false,null);
                }
                JLog.d(TAG, "SDK_TIME_END_three--MebLogouted");
            }
        });
    }

    /**
     * Success sets the location-ok flag true and writes the success text to error slot 3. Failure
     * sets the flag false and writes one of four texts to slot 3: codes 20000081, 20000096 and
     * 20000100 each get their own string, and any other code gets a generic one. The halt string
     * is formatted with the stored account.
     */
    private void QueryLocation(final String phonenum, final String password) {
        OtherProcess.netQueryLocation(mContext, phonenum, password, new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                JLog.d(TAG, "位置查询成功--手机关机User shut down");
                SharedPrefUtil.setIsUpdatelocationOk(true,mContext);
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_success), 3);
            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                SharedPrefUtil.setIsUpdatelocationOk(false,mContext);
                if (response.getString("code").equals("20000081")) {
                    JLog.d(TAG, "位置查询成功--User update location failed  --用户非托管状态");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure), 3);
                } else if (response.getString("code").equals(String.valueOf(20000096))) {
                    JLog.i(TAG,"位置查询失败-紧急托管-resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_EMERGENCY), 3);
                } else if (response.getString("code").equals(String.valueOf(20000100))) {
                    JLog.i(TAG,"位置查询停机-停机-resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_HALT, UserInfoManager.readAccount(mContext)), 3);
                } else {
                    JLog.d(TAG, "位置查询失败--resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 3);
                }
            }

            @Override
            public void timeOut() {
                super.timeOut();
                // A timeout only clears the location-ok flag and writes no error text.
                SharedPrefUtil.setIsUpdatelocationOk(false,mContext);
                JLog.d(TAG, "位置查询失败--timeOut");
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                JLog.d(TAG, "位置查询失败--finallyDo");
                SharedPrefUtil.setIsUpdatelocationOk(false,mContext);
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 0);
            }
        });
    }


    /**
     * uploadState latches to true on the first call; later calls change nothing.
     */
    public void uploadLog(String userNumber) {
        UploadLogProcess uploadLogProcess = new UploadLogProcess(mContext);
        if (!uploadState) {
            uploadState = true;
        }
    }

    public void GetInstruction(){
        OtherProcess otherProcess=new OtherProcess(mContext);
        otherProcess.getRegisterfailInstruction(null);
    }
    /**
     * On success the view gets the stored number with the token and device id to continue
     * registration. On failure the dialog is hidden and the raw errorCode from EbAuthDelegate goes
     * to showAliFailReason without the subcode mapping that registerService applies.
     */
    private void getTokeAuth(){
        EbAuthDelegate.getToken(new OnTokenListener() {
            @Override
            public void onTokenSuccess(String token, String devicedId) {
                if (mView != null) {
                    mView.startRegister(registerPhoneNumber, token, devicedId);
                }
            }

            @Override
            public void onTokenFailed(String errorCode) {
                if (mView != null) {
                    mView.showProgressDialog(false, null);
                    mView.showAliFailReason(registerPhoneNumber, errorCode, "");
                }
            }
        });
    }
}
