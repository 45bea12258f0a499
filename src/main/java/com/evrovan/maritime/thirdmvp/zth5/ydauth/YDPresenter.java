/*
 * Validates the user's phone and credential, then requests a token through OtherProcess.getToken.
 * It hands the TokenRp to the view before saving its sc value and the login type under the phone.
 * getToken runs checkParams first; extractedToken then picks the service password for mode 0 or
 * the verification code otherwise. issuedVfc asks for a verification code to be sent and logs the
 * outcome. baiduGetToken and baiduIssuedVfc wrap these two flows in a prior baiduRedict call that,
 * on error code 1000, certificates with an AAA password and then retries. attach sets the view and
 * detach clears it.
 */
package com.evrovan.maritime.thirdmvp.zth5.ydauth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.subscribers.NormalObserver;
import com.evrovan.maritime.subscribers.ProgressObserver;
import com.evrovan.maritime.thirdmvp.basedialog.OneBtnDialogCallback;
import com.evrovan.maritime.thirdmvp.login.bind.aaaauth.AAAauthSimpleActivity;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean2.response.TokenRp;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodeAppserver;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodePortal;
import com.evrovan.wificallingmidlibrary.process.LoginProcess2;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class YDPresenter implements YDContract.Presenter     {

    private static final String TAG = "YDPresenter" ;
    /**
     * Null between detach and attach. The network callbacks either return early or skip progress
     * handling when it is null.
     */
    YDContract.View view;
    Context         context;
    OtherProcess    otherProcess;
    public YDPresenter(Context context) {
        this.context = context;
        otherProcess = new OtherProcess(context);
    }

    @Override
    public void attach(YDContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public void getToken(String phone, String servepassword, String vfccode, int mode) {
        // checkParams has already shown a dialog for any failed check, so nothing more is done
        // here.
        boolean hasall = checkParams(phone,servepassword,vfccode,mode);
        if(!hasall){
            return;
        }
        extractedToken(phone, servepassword, vfccode, mode);
    }

    /**
     * Runs baiduRedict first, and on success goes straight to the token request. On error 1000 it
     * asks for confirmation, then certificates with the AAA password saved for the current
     * account. If no password is saved, it opens AAAauthSimpleActivity instead. Code 1001 closes
     * progress and shows that code's app-server description; any other code shows the description
     * of 10000003.
     */
    private void baiduGetToken(final String phone, final String servepassword, final String vfc, final int mode) {
        otherProcess.baiduRedict(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                JLog.i(TAG, "token baidu onNext" );
                extractedToken(phone,servepassword,vfc,mode);
            }

            @Override
            public void onError(ApiException e) {
                JLog.e(TAG, "token baidu onError " + e.toString());
                if(e.getCode() == 1000){
                    JLog.e(TAG, "bind baidu get 3aloginurl ok " );
                    //认证地址有效
                    view.showOneBtnDialog("" , "需要使用您的宽带密码接入卫星网络！" ,"" , new OneBtnDialogCallback() {
                        @Override
                        public void onClick() {
                            // The password is looked up by the stored account, not by the phone
                            // passed in.
                            String accoutn = UserInfoManager.readAccount(context);
                            String aaapassword = SharedPrefUtil.getAAApassword(context,accoutn);
                            if (TextUtils.isEmpty(aaapassword)){
                                view.toThisActivity(AAAauthSimpleActivity.class ,null);
                                return;
                            }
                            otherProcess.certificate(phone,aaapassword , new SubscriberOnNextListener() {
                                @Override
                                public void onNext(Object o) {
                                    JLog.i(TAG, "token certificate onNext: " );
                                    // After a successful certificate, the original token request
                                    // runs again with the same arguments.
                                    extractedToken(phone,servepassword,vfc,mode);
                                }

                                @Override
                                public void onError(ApiException e) {
                                    JLog.e(TAG, "token certificate onError: " + e.toString());
                                    if(view!=null) {
                                        view.showProgressDialog(false, "");

                                    }
                                    // For 2003, the dialog button opens AAAauthSimpleActivity with
                                    // the phone in the bundle. Other codes show the portal
                                    // description with no button action.
                                    if(e.getCode() == 2003){
                                        view.showOneBtnDialog("", NetCodePortal.getDesAddcode(e.getCode()), "", new OneBtnDialogCallback() {
                                            @Override
                                            public void onClick() {
                                                Bundle bd = new Bundle();
                                                bd.putString("phone",phone);
                                                view.toThisActivity(AAAauthSimpleActivity.class ,bd);
                                            }
                                        });
                                    }else {
                                        view.showOneBtnDialog("", NetCodePortal.getDesAddcode(e.getCode()), "", null);

                                    }
                                }
                            });
                        }
                    });
                }else if(e.getCode() == 1001) {    //1001 的code
                    //获取otherlogin接口error 也就是分配资源失败
                    JLog.e(TAG, "token baidu get 3aloginurl fail " );
                    if (view != null) {
                        view.showProgressDialog(false, "");
                    }
                    view.showOneBtnDialog("", NetCodeAppserver.getDesAddcode(e.getCode()), "", null);
                }else {
                    if(view!=null){
                        view.showProgressDialog(false ,"");

                    }
                    JLog.i(TAG, "token baidu  other excetption");
                    // Codes other than 1000 and 1001 show the description for the fixed code
                    // 10000003, not for the received code.
                    view.showOneBtnDialog("",NetCodeAppserver.getDesAddcode(10000003), "", null);
                }
            }
        });
    }

    /**
     * Mode 0 sends the service password as the credential; any other mode value sends the
     * verification code.
     */
    private void extractedToken(String phone, String servepassword, String vfccode, int mode) {
        if(mode == 0 ){
            token(phone,servepassword,mode);
        }else{
            token(phone,vfccode,mode);
        }
    }

    private void token(final String phone, String credential, final int mode) {
        Log.i(TAG, "token");
        if(view!=null){
            // Progress is shown here and hidden in both observer callbacks whenever the view is
            // still attached.
            view.showProgressDialog(true ,"认证中");
        }
        LoginProcess2 loginProcess = new LoginProcess2(context);
        // Maps the mode to the login type sent to the server: 0 gives "1" and anything else gives
        // "2". The same string is saved with the token on success.
        String logintype = mode==0?"1":"2";
        NormalObserver<TokenRp> observer = new NormalObserver<>(new SubscriberOnNextListener<TokenRp>() {
            @Override
            public void onNext(TokenRp tokenRp) {
                Log.i(TAG, "onNext: 0" + tokenRp.toString());
                // When the view has gone, the response is dropped and nothing is saved.
                if (view == null) return;
                view.showProgressDialog(false, "");
                saveDataJump(tokenRp,phone,logintype);
            }

            @Override
            public void onError(ApiException e) {
                Log.i(TAG, "onError: " + e.getCode());
                if (view == null) return;
                view.showProgressDialog(false, "");
                // Prefers the app-server description of the error code. When that description is
                // empty, for example for an unmapped code, it shows the exception's own message.
                if(TextUtils.isEmpty(NetCodeAppserver.getDes(e.getCode()))){
                    view.showOneBtnDialog("", e.getMsg(), "", null);

                }else {
                    view.showOneBtnDialog("", NetCodeAppserver.getDes(e.getCode()), "", null);
                }
            }
        }, context);
        // The credential here is whichever value extractedToken chose for the mode.
        otherProcess.getToken(phone,credential,logintype,observer);
    }

    /**
     * The view receives the response before the token and login type are saved, both keyed by
     * phone. The view needs no null check here because onNext already returned when it was null.
     */
    private void  saveDataJump(TokenRp resultMap , String phone,String logintype) {
        view.back(resultMap);
        UserInfoManager.saveUserToken(context,phone,resultMap.getSc());
        UserInfoManager.saveLoginType(context,phone,logintype);


    }

    /**
     * Checks run in order and stop at the first failure, each with its own dialog: agreement
     * accepted, then phone format. After that, mode 0 needs a non-empty service password and other
     * modes need a valid verification code format. Returns false without a dialog when no view is
     * attached.
     */
    private boolean checkParams(String phone, String servepassword,String vfccode,int mode) {
        Log.i(TAG, "checkParams:" + phone);
        if (view== null) return false;
        if (!SharedPrefUtil.getAgreetMent(context)) {
            view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title), "请先勾选同意后再进行认证", context.getResources().getString(R.string.confirm), null);
            return false;
        } else if (!ShortCut.isPhoneNumber(phone)) {
            view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title), "请输入正确的号码", context.getResources().getString(R.string.confirm), null);
            return false;
        }
        if(mode ==0 ){
            if (TextUtils.isEmpty(servepassword)) {
                view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title), "请输入服务密码", context.getResources().getString(R.string.confirm), null);
                return false;
            }
        }else{  //判断为验证码发放
            if (!ShortCut.isVertificationCode(vfccode)) {
                view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title), "请输入正确的验证码", context.getResources().getString(R.string.confirm), null);
                return false;
            }
        }
        return true;
    }

    @Override
    public void issuedVfc(final String phone, final String aaapassword) {
        extractedIssuedVfc(phone);
    }

    /**
     * Same redirect-and-certificate wrapper as baiduGetToken, except the certificate uses the
     * aaapassword argument rather than a stored one. Success retries through issuedVfc.
     */
    private void baiduIssuedVfc(final String number, final String aaapassword) {
        otherProcess.baiduRedict(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                JLog.i(TAG, "issuedVfc baidu onNext" );
                extractedIssuedVfc(number);
            }

            @Override
            public void onError(ApiException e) {
                JLog.e(TAG, "issuedVfc baidu onError " + e.toString());
                if(e.getCode() == 1000){
                    JLog.e(TAG, "issuedVfc baidu get 3aloginurl ok " );
                    //认证地址有效

                    view.showOneBtnDialog("" , "需要使用您的宽带密码接入卫星网络！" ,"" , new OneBtnDialogCallback() {
                        @Override
                        public void onClick() {
                            otherProcess.certificate(number,aaapassword , new SubscriberOnNextListener() {
                                @Override
                                public void onNext(Object o) {
                                    JLog.i(TAG, "certificate onNext: " );
                                    // Once certification succeeds, the public issuedVfc sends the
                                    // code request again.
                                    issuedVfc(number,aaapassword);
                                }

                                @Override
                                public void onError(ApiException e) {
                                    JLog.e(TAG, "certificate onError: " + e.toString());
                                    if(view!=null) {
                                        view.showProgressDialog(false, "");

                                    }
                                    if(e.getCode() == 2003){
                                        view.showOneBtnDialog("", NetCodePortal.getDesAddcode(e.getCode()), "", new OneBtnDialogCallback() {
                                            @Override
                                            public void onClick() {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("phone",number);
                                                view.toThisActivity(AAAauthSimpleActivity.class,bundle);
                                            }
                                        });
                                    }else {
                                        view.showOneBtnDialog("", NetCodePortal.getDesAddcode(e.getCode()), "", null);
                                    }
                                }
                            });
                        }
                    });
                }else if(e.getCode() == 1001) {    //1001 的code
                    //获取otherlogin接口error 也就是分配资源失败

                    JLog.e(TAG, "issuedVfc baidu get 3aloginurl fail " );
                    if (view != null) {
                        view.showProgressDialog(false, "");
                    }
                    // Unlike the certificate errors, 1001 is described with the app-server table
                    // rather than the portal one.
                    view.showOneBtnDialog("", NetCodeAppserver.getDesAddcode(e.getCode()), "", null);
                }else {
                    JLog.e(TAG, "issuedVfc baidu other exception " );

                    if(view!=null){
                        view.showProgressDialog(false ,"");

                    }
                    view.showOneBtnDialog("",NetCodeAppserver.getDesAddcode(10000003), "", null);
                }
            }
        });
    }

    private void extractedIssuedVfc(String phone) {
        // The listener only logs the returned string or the error and changes no state, so the
        // view is not told the outcome.
        otherProcess.issuedVfc(phone ,new ProgressObserver<String>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String o) {
                Log.i(TAG, "issuedVfc onNext: " +o);

            }

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "issuedVfc onError: " + e.toString());
            }
        }, context));
    }
    @Override
    public void start() {

    }
}
