/*
 * Drives the register-by-verification-code screen. getvfcCode asks the SDK to send a code and
 * starts the view's countdown. startRegister checks the code, registers over the network with the
 * MD5 of the stored IMEI as password, and on success saves the credentials and chains into
 * loginService. A location query runs alongside the registration request; its outcome goes to
 * shared preferences and ShortCut error slot 3. Login failures are stored and passed to
 * recordError, which probes connectivity before the failure-log step. attach sets the view and
 * detach clears it, so every asynchronous callback checks mView for null before touching it.
 */
package com.evrovan.maritime.thirdmvp.register.registerbyvfcauth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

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

public class NormalRegisterPresenter implements NormalRegisterContract.Presenter {

    /**
     * Used as both the log tag and a prefix inside many log messages.
     */
    private String TAG=NormalRegisterPresenter.class.getSimpleName();

    private NormalRegisterContract.View mView;
    private Context mContext;
    // 登录过程管理
    private LoginProcess mLoginProcess;
    //用于后续上传失败日志
    private boolean uploadState=false;//true 上传中
    /**
     * Set to true the first time uploadLogAliFailure passes its check; while it stays true, later
     * calls skip the logging branch.
     */
    private boolean isUploadState=false;


    /**
     * A LoginProcess exists from construction, so detach always has an instance to release even if
     * no login ever ran.
     */
    public NormalRegisterPresenter(Context context){
        this.mContext=context;
        mLoginProcess=new LoginProcess(context);
    }

    @Override
    public void start() {

    }

    @Override
    public void attach(NormalRegisterContract.View view) {
        // Must be called before getvfcCode or a valid startRegister, because both call mView
        // without a null check before starting their requests.
        mView=view;
    }

    @Override
    public void detach() {
        // Clearing the view makes late network callbacks skip all UI work; the current
        // LoginProcess is released here.
        mView=null;
        if(mLoginProcess!=null){
            mLoginProcess.releaseResources();
        }
    }

    @Override
    public void startRegister(final String vfc, final String phonenum) {

        // Read once and used both to derive the password and as an argument to the location query.
        final String imei= SharedPrefUtil.getImei(mContext);

        // An empty or badly formatted code stops here with a hint, so no request is sent; the hint
        // is only shown if a view is attached.
        if(TextUtils.isEmpty(vfc)||!ShortCut.isVertificationCode(vfc)){
            //验证码为空或格式错误
            if(mView!=null)
                mView.toastHint(mContext.getResources().getString(R.string.vertification_format));
        }else{

            //验证码合法
            mView.showProgressDialog(true,"注册中");

            // The password is the MD5 of the IMEI, so the same device always yields the same
            // value; it is saved and handed to the login on success.
            final String passwordSecret=Md5Encrypt.getMD5(imei);
            //联网注册
            OtherProcess.netRegist(mContext, phonenum, vfc, Md5Encrypt.getMD5(imei), null, null, new MyJsonHttpResponseHandler() {
                @Override
                public void resultSuccess(JSONObject response) throws JSONException {
                    super.resultSuccess(response);

                    // Registration is marked done before the login starts, so a later login
                    // failure leaves this flag true.
                    UserInfoManager.setIsRegister(mContext,true);
                    //保存用户登录信息（默认为密码登录）
                    UserInfoManager.saveUserLoginInfo(mContext.getApplicationContext(), phonenum, passwordSecret);

                    // Login runs only after the server has accepted the registration, using the
                    // same number, hashed password and code.
                    loginService(phonenum,passwordSecret,vfc);

                }

                @Override
                public void resultFailure(JSONObject response) throws JSONException {
                    super.resultFailure(response);
                    // The server code is read as a string and then parsed with Integer.parseInt,
                    // so a non-numeric code would throw NumberFormatException inside this
                    // callback.
                    String code = response.getString("code");
                    //没有注册成功，记录是注册还是找回，为后面登陆做区别对待
                    JLog.d(TAG, "codeint+"+Integer.parseInt(code));

                    if (mView!=null) {
                        mView.showProgressDialog(false,"");
                        mView.showFailReason(Integer.parseInt(code));
                    }
                    if(!UserInfoManager.getIsRegister(mContext)){
                        UserInfoManager.setIsRegister(mContext,false);
                    }
                }

                @Override
                public void timeOut() {
                    super.timeOut();
                    Log.i(TAG,"net_register_timeout");
                    // A timeout carries no server code, so the fixed value 30000002 is passed to
                    // the view's failure display.
                    if(mView!=null)
                        mView.showFailReason(30000002);
                }

                @Override
                public void finallyDo() {
                    // Hides the progress dialog again in this callback, so it closes on any path
                    // that reaches finallyDo.
                    super.finallyDo();
                    JLog.d(TAG, "finallyDo+");
                    if(mView!=null)
                        mView.showProgressDialog(false,"");
                }
            });

            // 查询位置，验证手机是否关机
            QueryLocation(phonenum, imei);
        }
    }


    @Override
    public void getvfcCode(String phoneNum) {

        // Both SDK callbacks below hide this dialog, but only while a view is still attached.
        mView.showProgressDialog(true,"获取验证码中");

        JLog.d(TAG,TAG+"- - -netVtf--start");
        //使用自有SDK获取验证码
        OtherProcess.netVtf(phoneNum, new OnAuthcodeListener() {

            @Override
            public void ebAuthCodeOk() {
                JLog.d(TAG,TAG+"- - -"+"user_vfc_getok");
                if(mView==null)
                    return;
                // On success the dialog is hidden first, then the view's resend countdown starts.
                mView.showProgressDialog(false,null);

                //开始倒数
                mView.countDown();

            }

            @Override
            public void ebAuthCodeFailed(int i, String s) {
                JLog.d(TAG,TAG+"- - -"+"user_vfc_getfailed" + "- - -" + "i=" + i + "||s=" + s);
                if(mView==null)
                    return;
                mView.showProgressDialog(false,null);

                // The SDK's integer error code is passed straight to the view as the failure
                // reason.
                mView.showFailReason(i);

            }
        });
    }


    /**
     * 登录
     * @param phonenum 用户名
     * @param password 加密密码
     * @param vfc 验证码
     */
    private void loginService(final String phonenum, final String password, String vfc) {
        JLog.d(TAG,TAG+"- - -Meblogin-start");

        // Each login gets a fresh LoginProcess, and detach releases whichever instance is current
        // at that moment.
        mLoginProcess=new LoginProcess(mContext);
        mLoginProcess.Meblogin(phonenum, null, password, Api.JUSTTALK_PWD, new LoginProcess.MebLoginCallback() {
            @Override
            public void MebLoginResult(boolean b, int resultCode, String msg) {
                JLog.d(TAG,TAG+"- - -"+"loginok=" + b + "__login_info=" + resultCode);
                if(mView==null)
                    return;

                if (b) {

                    Bundle data = new Bundle();
                    // The next screen receives NormalRegisterActivity's simple class name under
                    // BundleKey.COMEFROM.
                    data.putString(BundleKey.COMEFROM, NormalRegisterActivity.class.getSimpleName());
                    mView.toMainActivity(data);

                    //保存用户登录信息
                    UserInfoManager.saveUserLoginInfo(mContext.getApplicationContext(), phonenum, password);
                    // After saving the number, both the login and the calling failure counters are
                    // reset to 0.
                    SharedPrefUtil.setUserNumber(phonenum, mContext.getApplicationContext());
                    // 成功 清零登录失败次数
                    SharedPrefUtil.setLoginFialCount(0, mContext);
                    SharedPrefUtil.setCalllingFialCount(0, mContext);


                    JLog.d(TAG,TAG+"- - -"+"loginok" + "isautologin=" + UserInfoManager.getIsAutoLogin(mContext));
                    // Clears error slot 4, the same slot the failure branch fills with the
                    // login-failure text.
                    ShortCut.CancelErrInfo(4);


                    // A successful login that returns code 20000011 stores msg via setAuthMsg; any
                    // other success code clears error slot 1 instead.
                    if (resultCode == 20000011) {
                        ShortCut.setAuthMsg(msg, mContext);
                    } else {
                        ShortCut.CancelErrInfo(1);
                    }

                    //删除当前用户的故障信息
                    ShortCut.clearFailureLog(mContext, phonenum);

                } else {
                    //如果输入信息有误 则清空输错的账号信息
                    if(resultCode>10){
                        //密码有问题时，置用户账号密码为空
                        if(resultCode==20000119){
                            UserInfoManager.clearUserLoginInfo(mContext.getApplicationContext(), phonenum);
                        }
                        mView.showFailReason(resultCode);

                    }else{
                        mView.showFailReason(resultCode);
                    }

                    // 将最近的登录失败状态码放入sp中
                    UserMsgLimitSp.setLoginFailCount(resultCode, mContext);
                    //ismp故障上传

                    recordError(phonenum,String.valueOf(resultCode));

                    SharedPrefUtil.getLoginFialCount(mContext);
                    SharedPrefUtil.getLoginFialFlag(mContext);


                    JLog.d(TAG,TAG+"- - -"+"loginfail" + "isautologin=" + UserInfoManager.getIsAutoLogin(mContext));

                    // Error slot 4 gets the login-failure string; the success branch clears this
                    // slot on a later good login.
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_login_failure), 4);
                }

                // Runs after either branch and is reached only when a view is attached, because of
                // the early return above.
                mView.showProgressDialog(false,null);

            }

            @Override
            public void MebLogoutOk() {
                // The logout callbacks only close the dialog; they do not report a reason to the
                // view.
                JLog.d(TAG,TAG+"- - -"+"loginfail=MebLogoutOk");
                if(mView!=null)
                    mView.showProgressDialog(false,null);
            }

            @Override
            public void MebLogouted() {
                JLog.d(TAG,TAG+"- - -"+"loginfail=MebLogouted");
                if(mView!=null)
                    mView.showProgressDialog(false,null);
            }
        });

    }

    private void recordError(final String phonenum, final String errorCode){
        //ismp故障上传
        //记录当前的广播地址、静态IP、动态IP三者的情况
        String broadIp=NetMobileUtils.getBroadcastIpAddress();
        // The broadcast, IPv4 and Wi-Fi addresses are only written to the log to help diagnose the
        // failure.
        String ipV4=NetMobileUtils.getIPAddress(true);
        String wifiIp=NetMobileUtils.getIpAddressByWifi(mContext);
        JLog.d(TAG, TAG + "aliErrorUpload---broadIp" + broadIp);
        JLog.d(TAG, TAG + "aliErrorUpload---ipV4" + ipV4);
        JLog.d(TAG, TAG + "aliErrorUpload---wifiIp" + wifiIp);
        // The ping result is only logged; the failure-record checks below run whether it is true,
        // false or null.
        NetMobileUtils.isAvailableByPingAsync("www.baidu.com", new NetUtils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    JLog.d(TAG, TAG + "aliErrorUpload---" + "isAvailableByPingAsync is true");
                } else {
                    JLog.d(TAG, TAG + "aliErrorUpload---" + "isAvailableByPingAsync is false or null");
                }
                //创建自动注册故障时需要的信息----只在注册时使用
                if(ShortCut.saveIsmpFailure(phonenum, mContext,errorCode)){
                    JLog.d(TAG, TAG + "ismpErrorUpload---errorCode"+errorCode);
                    uploadLogAliFailure(phonenum, "_autoismp");
                }else if (ShortCut.saveCyvaBexFailure(phonenum,mContext,errorCode)){
                    JLog.d(TAG, TAG + "cyvabexErrorUpload---errorCode"+errorCode);
                    uploadLogAliFailure(phonenum, "_autojustalk");
                }
            }
        });
    }

    private void uploadLogAliFailure(final String username, final String actionSub) {
        // A new UploadLogProcess is built on every call, even when the flag check below blocks the
        // rest.
        new UploadLogProcess(mContext);

        // Passes only while both flags are false; after the first pass isUploadState stays true,
        // so later calls just build the process.
        if(!uploadState&&!isUploadState) {
            isUploadState = true;
            JLog.d(TAG, "开始上传日志");
        }
    }

    // 位置查询
    private void QueryLocation(final String telNumber, String mImei) {

        // Runs in parallel with the registration request and reports only through
        // setIsUpdatelocationOk and ShortCut error slot 3.
        OtherProcess.netQueryLocation(mContext, telNumber, mImei, new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);

                JLog.d(TAG, "位置查询成功--手机关机"+"User shut down");
                SharedPrefUtil.setIsUpdatelocationOk(true, mContext);
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_success), 3);
            }

            @Override
            public void resultFailure(JSONObject jsonObject) throws JSONException {
                super.resultFailure(jsonObject);
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                // Failure codes are compared as strings: 20000081, 20000096 and 20000100 each pick
                // their own message, and any other code gets the generic other-reason text.
                if (jsonObject.getString("code").equals("20000081")) {
                    JLog.d(TAG, "位置查询成功--User update location failed  --用户非托管状态");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure), 3);
                }else if(jsonObject.getString("code").equals(String.valueOf(20000096))){
                    JLog.i(TAG,"位置查询失败-紧急托管-resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_EMERGENCY), 3);
                }else if(jsonObject.getString("code").equals(String.valueOf(20000100))){
                    JLog.i(TAG,"位置查询停机-停机-resultFailure-other");
                    // The halt message is formatted with the account returned by readAccount.
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_HALT,
                            UserInfoManager.readAccount(mContext)), 3);
                }
                else {

                    JLog.d(TAG, "位置查询失败--resultFailure-other");
                    ShortCut.SetErrInfo(mContext
                            .getResources()
                            .getString(
                                    R.string.dialFragment_loction_failure_otherreason),
                            3);

                }
            }

            @Override
            public void timeOut() {
                super.timeOut();
                // A timeout records the query as failed and logs it, but leaves the ShortCut error
                // slots unchanged.
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                JLog.d(TAG,"位置查询失败--timeOut");
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                JLog.d(TAG,"位置查询失败--"+"finallyDo");
                SharedPrefUtil.setIsUpdatelocationOk(false, mContext);
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason), 0);
            }
        });
    }


}
