/*
 * Drives phone binding. bind checks the input, shows a progress dialog and calls
 * LoginProcess2.bind with either the service password or the SMS code, while issuedVfc asks
 * OtherProcess to send an SMS code. After a successful bind it starts an EbAuthDelegate login,
 * opens GestureInitSimpleActivity and stores the password, token and login type per phone through
 * UserInfoManager. A bind failure with code 20000006 offers one retry with a different second
 * argument. The attached view is the shared state, and the main paths check it for null because
 * replies can arrive after detach.
 */
package com.evrovan.maritime.thirdmvp.login.bind.ydauth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.subscribers.NormalObserver;
import com.evrovan.maritime.subscribers.ProgressObserver;
import com.evrovan.maritime.thirdmvp.basedialog.OneBtnDialogCallback;
import com.evrovan.maritime.thirdmvp.login.bind.GestureInitSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.bind.aaaauth.AAAauthSimpleActivity;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean2.response.BindRp;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlCertifiRp;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodeAppserver;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodePortal;
import com.evrovan.wificallingmidlibrary.process.LoginProcess2;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class YDPresenter implements YDContract.Presenter {
    private final static String TAG = "YDPresenter";


    /**
     * Supplies string resources and is passed to the process helpers and observers. saveDataJump
     * stores data through it rather than through the view.
     */
    Context context;
    /**
     * Set by attach and cleared by detach. Dialogs and navigation all go through it.
     */
    YDContract.View view;

    OtherProcess otherProcess;
    LoginProcess2 loginProcess;

    /**
     * Both process helpers are created once here and reused for every request this presenter
     * sends.
     */
    public YDPresenter(Context context) {
        this.context = context;
        otherProcess = new OtherProcess(context);

        loginProcess = new LoginProcess2(context);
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
    public void start() {

    }

    /**
     * Nothing is sent unless checkParams passes, and it also fails when no view is attached. The
     * progress dialog shown here is hidden by the bind callbacks in fakebind.
     */
    @Override
    public void bind(final boolean agree,final String userPhone1, final String aaapassword, final String servepassword, final String vfc, final int loginType) {
        //参数合法性判断
        if(!checkParams(agree , userPhone1 , aaapassword, servepassword ,vfc ,loginType)) return;

        if(view != null) view.showProgressDialog(true, "认证中");

        extractBind(userPhone1, aaapassword, servepassword, vfc, loginType);
    }

    /**
     * Logs in through EbAuthDelegate with the phone and a null second argument. Both callbacks
     * only log, so the result of this login does not change the bind flow or the screen.
     */
    private void auth(String userPhone){
        EbAuthDelegate.AuthloginByVfc(userPhone, null, new OnAuthLoginListener() {
            @Override
            public void ebAuthOk(String groupid, String username) {
                JLog.i(TAG, "ebAuthOk");
            }

            @Override
            public void ebAuthFailed(int i, String s) {
                JLog.i(TAG, "ebAuthFailed i:" + i + ",s:" + s);
            }
        });
    }

    private void baiduBind(final String userPhone1 , final String aaapassword, final String servepassword, final String vfc, final int loginType){
        otherProcess.baiduRedict(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object info) {
                JLog.i(TAG, "bind baidu onNext");

                extractBind(userPhone1, aaapassword, servepassword, vfc, loginType);
                auth(userPhone1);
            }

            @Override
            public void onError(ApiException exception) {
                JLog.e(TAG, "bind baidu onError " + exception.toString());

                if( exception.getCode() == 1000 ){
                    JLog.e(TAG, "bind baidu get 3aloginurl ok ");

                    //提示后进行上网认证，认证成功再绑定
                    view.showOneBtnDialog("", "需要使用您的宽带密码接入卫星网络！", "", new OneBtnDialogCallback() {
                        @Override
                        public void onClick() {
                            otherProcess.certificate(userPhone1, aaapassword, new SubscriberOnNextListener<XmlCertifiRp>() {
                                @Override
                                public void onNext(XmlCertifiRp certifyRp) {
                                    JLog.i(TAG, "certificate onNext: ");
                                    //认证成功，可以进行绑定了
                                    extractBind(userPhone1, aaapassword, servepassword, vfc, loginType);
                                    auth(userPhone1);
                                }

                                @Override
                                public void onError(ApiException certifyException) {
                                    JLog.e(TAG, "certificate onError: " + certifyException.toString());
                                    if (view != null) view.showProgressDialog(false, "");
                                    if( certifyException.getCode() == 2003 ){
                                        //进入AAA认证页面
                                        view.showOneBtnDialog("", NetCodePortal.getDesAddcode(certifyException.getCode()), "", new OneBtnDialogCallback() {
                                            @Override
                                            public void onClick() {
                                                Bundle bundle = new Bundle();
                                                bundle.putString(AAAauthSimpleActivity.BUNDLE_PHONE, userPhone1);
                                                view.toThisActivity(AAAauthSimpleActivity.class, bundle);
                                            }
                                        });
                                    }else{
                                        view.showOneBtnDialog("", NetCodePortal.getDes(certifyException.getCode())
                                                + "\n" + certifyException.getMsg(), "", null);
                                    }

                                }
                            });
                        }
                    });

                }else if(exception.getCode() == 1001){
                    JLog.e(TAG, "bind baidu get 3aloginurl fail ");
                    if(view != null) view.showProgressDialog(false, "");
                    view.showOneBtnDialog("", NetCodePortal.getDes(exception.getCode()) + "\n" + exception.getMsg(), "", null);
                }else{
                    if(view != null) view.showProgressDialog(false, "");
                    JLog.i(TAG, "bind baidu  other excetption");
                    view.showOneBtnDialog("", NetCodePortal.getDesAddcode(10000003) , "", null);
                }
            }
        });
    }

    /**
     * Chooses which secret goes to the server: loginType 0 sends servepassword, and any other
     * value sends vfc. For example, loginType 1 with vfc "123456" calls fakebind with "123456" as
     * the password.
     */
    private void extractBind(String userPhone , String aaapassword, String servepassword, String vfc, int loginType) {
        if(loginType == 0){
            //服务密码登录
            fakebind(userPhone, aaapassword, servepassword, loginType);
        }else{
            //短信验证码登录
            fakebind(userPhone, aaapassword, vfc, loginType);
        }
    }

    private void notifyUserOpen3ABtn(){
        if(view != null){
            view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title),
                    "需要使用您的宽带密码接入卫星网络！", context.getResources().getString(R.string.confirm), null);
        }
    }


    // 具体的绑定操作
    private void fakebind(final String userPhone, final String aaapassword, final String password, final int loginType) {
        // The login type string computed below maps 0 to "1" and every non-zero value, such as 1,
        // to "2". That same string is sent with the bind and later stored by saveDataJump.
        JLog.i(TAG, "fakebind");

        //服务密码为"1"，验证码为"2"
        final String logintype = loginType == 0 ? "1" : "2";

        // Observer for the retry bind. It is declared before progressObserver because that
        // observer's error callback captures it. Its own error path has no retry branch, so a
        // second failure only shows a message.
        NormalObserver<BindRp> progressObserverWithUnbind = new NormalObserver<>(new SubscriberOnNextListener<BindRp>() {
            @Override
            public void onNext(BindRp backInfo) {
                JLog.i(TAG, "unbind onNext: " + backInfo.toString());
                // Hides the progress dialog, then starts the EbAuthDelegate login and saves and
                // navigates, exactly as the first-attempt observer does.
                if(view != null) view.showProgressDialog(false, "");

                //认证登录
                auth(userPhone);
                //保存绑定相关数据，并跳转
                saveDataJump(backInfo, userPhone, aaapassword, logintype);
            }

            @Override
            public void onError(ApiException exception) {
                JLog.i(TAG, "unbind onError: " + exception.getCode());
                // When detached there is no view to update, so the error is only logged.
                if(view == null) return;
                view.showProgressDialog(false, "");
                // An empty local description means NetCodeAppserver has no text for this code, so
                // the server's own message is shown instead.
                if( TextUtils.isEmpty(NetCodeAppserver.getDes(exception.getCode()))){
                    view.showOneBtnDialog("", exception.getMsg(), "", null);
                }else{
                    view.showOneBtnDialog("", NetCodeAppserver.getDesAddcode(exception.getCode()), "", null);
                }
            }
        }, context);

        // Observer for the first bind attempt. Success is handled the same way as in the retry
        // observer.
        NormalObserver<BindRp> progressObserver = new NormalObserver<>(new SubscriberOnNextListener<BindRp>() {
            @Override
            public void onNext(BindRp backInfo) {
                JLog.i(TAG, "bind onNext: " + backInfo.toString());
                if(view != null) view.showProgressDialog(false, "");
                //认证登录
                auth(userPhone);
                //保存绑定相关数据，并跳转
                saveDataJump(backInfo, userPhone, aaapassword, logintype);

            }

            @Override
            public void onError(ApiException exception) {
                JLog.i(TAG, "bind onError: " + exception.getCode());
                if(view == null) return;

                if(view != null) view.showProgressDialog(false, "");
                // The local description is checked first, so any code without one goes straight to
                // the server message, even before the 20000006 check.
                if( TextUtils.isEmpty(NetCodeAppserver.getDes(exception.getCode()))){
                    //本地没有对应描述，则直接显示server给的提示信息
                    view.showOneBtnDialog("", exception.getMsg(), "", null);
                }else if(exception.getCode() == 20000006){
                    // For code 20000006 the dialog's button sends the bind again with "0" as the
                    // second argument instead of the empty string, using
                    // progressObserverWithUnbind. No new progress dialog is shown for the retry.
                    view.showOneBtnDialog("", NetCodeAppserver.getDesAddcode(20000006), "", new OneBtnDialogCallback() {
                        @Override
                        public void onClick() {
                            //带解绑标志重新绑定
                            loginProcess.bind(userPhone, "0", password, logintype, progressObserverWithUnbind);
                        }
                    });
                }else{
                    // Codes that have a local description other than 20000006 still show the
                    // server's message here.
                    view.showOneBtnDialog("", exception.getMsg(), "", null);
                }
            }
        }, context);

        //去绑定吧
        loginProcess.bind(userPhone, "", password, logintype, progressObserver);
    }

    /**
     * Runs after a successful bind. It asks the view to open GestureInitSimpleActivity with the
     * phone, then saves the AAA password, the token and the login type, all keyed by phone. The
     * saves use context, so they happen even when the view has been detached.
     */
    private void saveDataJump(BindRp backInfo, String phone, String aaapassword, String loginType){
        //存手机号和上网密码
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        if(view != null) view.toThisActivityWithExit(GestureInitSimpleActivity.class, bundle);
        // The token check comes next and writes the token only when sc is non-empty and not the
        // literal string "null".
        UserInfoManager.saveUserAAAPasswordLoginInfo(context,  phone,  aaapassword);
        //token要跟手机号关联
        if(backInfo != null && !TextUtils.isEmpty(backInfo.getSc()) && !backInfo.getSc().equals("null"))
            UserInfoManager.saveUserToken(context,phone,backInfo.getSc());
        // Reads the token back for the log using the same phone key.
        JLog.i(TAG, "saveDataJump readtoken : " + SharedPrefUtil.getToken(context, phone));
        //存本次绑定的登录方式
        UserInfoManager.saveLoginType(context, phone, loginType);
    }

    /**
     * 参数校验
     */
    private boolean checkParams(boolean agree, String userPhone, String aaapassword, String servepassword, String vfc , int numberType){
        // Checks run in a fixed order and stop at the first failure, which gets its own dialog.
        // For example, an unticked agreement with an empty phone shows only the agreement message.
        JLog.i(TAG, "checkParams:" + userPhone);
        // Without a view no message can be shown, so the request is refused silently.
        if(view == null) return false;

        if(!agree){
            //未勾选同意则提示
            view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title),
                    "请先勾选同意后再进行认证", context.getResources().getString(R.string.confirm), null);
            return false;
        }

        //号码合法性判断
        if(!ShortCut.isPhoneNumber(userPhone)){
            view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title),
                    "请输入正确的号码", context.getResources().getString(R.string.confirm), null);
            return false;
        }

        //密码合法性判断
        if(TextUtils.isEmpty(aaapassword)){
            view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title),
                    "请输入上网密码", context.getResources().getString(R.string.confirm), null);
            return false;
        }

        // numberType carries the bind's loginType. A value of 0 needs a non-empty service
        // password, and any other value needs a code that ShortCut.isVertificationCode accepts.
        if(numberType == 0){
            //服务密码
            if(TextUtils.isEmpty(servepassword)){
                view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title),
                        "请输入服务密码", context.getResources().getString(R.string.confirm), null);
                return false;
            }
        }else{
            //短信密码
            if(!ShortCut.isVertificationCode(vfc)){
                view.showOneBtnDialog(context.getResources().getString(R.string.third_dialog_title),
                        "请输入正确的验证码", context.getResources().getString(R.string.confirm), null);
                return false;
            }
        }

        return true;
    }

    @Override
    public void getToken(String userPhone, String aaapassword, String servepassword) {

    }

    @Override
    public void issuedVfc(final String phone, final String aaapassword) {
        // The progress dialog shown here is hidden by extractVfc's callbacks on both success and
        // failure.
        if(view != null) view.showProgressDialog(true, "加载中");

        extractVfc(phone, aaapassword);
    }

    private void baiduIssuedVfc(final String phone , final String aaapassword){
        otherProcess.baiduRedict(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object info) {
                JLog.i(TAG, "issuedVfc baidu onNext");
                extractVfc(phone, aaapassword);
            }

            @Override
            public void onError(ApiException exception) {
                JLog.e(TAG, "issuedVfc baidu onError " + exception.toString());

                if( exception.getCode() == 1000 ){
                    JLog.e(TAG, "issuedVfc baidu get 3aloginurl ok ");

                    //提示后进行上网认证，认证成功再获取验证码
                    view.showOneBtnDialog("", "需要使用您的宽带密码接入卫星网络！", "", new OneBtnDialogCallback() {
                        @Override
                        public void onClick() {
                            otherProcess.certificate(phone, aaapassword, new SubscriberOnNextListener() {
                                @Override
                                public void onNext(Object info) {
                                    JLog.i(TAG, "certificate onNext: ");
                                    //认证成功，重新获取验证码
                                    issuedVfc(phone, aaapassword);
                                }

                                @Override
                                public void onError(ApiException certifyException) {
                                    JLog.e(TAG, "certificate onError: " + certifyException.toString());
                                    if (view != null) view.showProgressDialog(false, "");
                                    if( certifyException.getCode() == 2003 ){
                                        //进入AAA认证页面
                                        view.showOneBtnDialog("", NetCodePortal.getDesAddcode(certifyException.getCode()), "", new OneBtnDialogCallback() {
                                            @Override
                                            public void onClick() {
                                                Bundle bundle = new Bundle();
                                                bundle.putString(AAAauthSimpleActivity.BUNDLE_PHONE, phone);
                                                view.toThisActivity(AAAauthSimpleActivity.class, bundle);
                                            }
                                        });
                                    }else{
                                        view.showOneBtnDialog("", NetCodePortal.getDes(certifyException.getCode()) + "\n" + certifyException.getMsg(), "", null);
                                    }
                                }
                            });
                        }
                    });

                }else if(exception.getCode() == 1001){
                    JLog.e(TAG, "issuedVfc baidu get 3aloginurl fail ");
                    if(view != null) view.showProgressDialog(false, "");
                    view.showOneBtnDialog("", NetCodePortal.getDes(exception.getCode()) + "\n" + exception.getMsg(), "", null);
                }else{
                    JLog.e(TAG, "issuedVfc baidu other exception ");
                    if(view != null) view.showProgressDialog(false, "");
                    view.showOneBtnDialog("", NetCodeAppserver.getDesAddcode(10000003) , "", null);
                }
            }
        });
    }

    /**
     * Requests an SMS code for the phone through OtherProcess, wrapped in a ProgressObserver. On
     * success the returned string is only logged and the progress dialog hidden.
     */
    private void extractVfc(final String phone , final String aaapassword) {
        otherProcess.issuedVfc(phone, new ProgressObserver<>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String backInfo) {
                JLog.i(TAG, "issuedVfc onNext: " + backInfo);
                if(view != null) view.showProgressDialog(false, "");

            }

            @Override
            public void onError(ApiException exception) {
                JLog.e(TAG, "issuedVfc onError: " + exception.toString());
                if(view == null) return;
                view.showProgressDialog(false, "");
                // The error text comes only from NetCodeAppserver's description for the code, with
                // no fallback to the server message as fakebind has.
                view.showOneBtnDialog("", NetCodeAppserver.getDesAddcode(exception.getCode()), "", null);
            }
        }, context));
    }
}
