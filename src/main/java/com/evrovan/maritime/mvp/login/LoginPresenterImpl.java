/*
 * Runs one login attempt for a LoginView. It gates on a per-account daily failure count kept in
 * PrefStore, shows a spinner, and asks LoginManager to log in, reporting success through
 * navigateToMain and failure through handleError. On success it saves credentials and number and
 * clears ContactUtils error slots. Every call past the lockout also starts UserApi.updateLocation,
 * whose outcome goes to ContactUtils slot 2 (0 on timeout). attachView must run before login, and
 * detachView nulls the view that the login callback checks.
 */
package com.evrovan.maritime.mvp.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.constant.IntentKeys;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.api.LoginManager;
import com.evrovan.wificallingmidlibrary.api.UserApi;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.SignHelper;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.UserPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterImpl implements LoginPresenter {
    private String tag = LoginPresenterImpl.class.getSimpleName();
    /**
     * Supplied by LoginFragment.createPresenter as its activity; used for prefs, resources and the
     * lockout AlertDialog.
     */
    private final Context context;
    private LoginView view;
    /**
     * Created in the constructor and replaced with a new LoginManager on every login call.
     */
    private LoginManager client;

    public LoginPresenterImpl(@NonNull Context applicationContext) {
        this.context = applicationContext;
        client = new LoginManager(context);
    }

    @Override
    public void attachView(BaseView view) {
        // The cast is unchecked, so attaching anything but a LoginView throws ClassCastException.
        this.view = (LoginView) view;
    }

    @Override
    public void start() {

    }

    public void login() {
        // Read before any check, so typed text has already been hashed by
        // LoginFragment.getPassword.
        final String pwd = view.getPassword();
        client = new LoginManager(context);
        final String account = view.getAccount();
        if(view.checkAccount(account)){
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String errorDate=sdf.format(new Date());
            // Lockout gate, only for a valid account with a stored failure date: same day and
            // count exactly 5 shows the cap dialog and returns before the spinner or any request;
            // a stored date from another day calls PrefStore.resetPasswordError. Example: five
            // failures stored under yesterday, login today, reset is called and login goes ahead.
            if(!TextUtils.isEmpty(PrefStore.getPasswordErrorDate(account,context))){
                if(errorDate.equals(PrefStore.getPasswordErrorDate(account,context))){
                    if(PrefStore.getPasswordErrorCount(account,context)==5){

                        AlertDialog.Builder builder1 =new AlertDialog.Builder(context);
                        builder1.setMessage(context.getResources().getString(R.string.password_error_caps))
                                .setPositiveButton(context.getResources().getString(R.string.clean_records_confirm), new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                    }
                                }).setTitle("提示").show();
                        return;
                    }

                }else {
                    PrefStore.resetPasswordError(account,context);

                }

            }
        }
        JLog.d(tag, "mview==" + view.getClass().getSimpleName());
        // The spinner is shown before the second check so that the else branch below can hide it.
        view.showLoading(true, "登录中");

        if (view.checkAccount(account)) {

            JLog.d(tag, "loginstart=account=" + account);

            client.login(account, null, pwd, SignHelper.appTag, new LoginManager.LoginResultListener() {

                @Override
                public void onLoginResult(final boolean b, int logincode, String msg) {
                    JLog.d(tag, "loginok=" + b + "__login_info=" + logincode);
                    // The callback can arrive after detachView; then nothing is touched, not even
                    // the spinner.
                    if (view == null)
                        return;
                    view.showLoading(false, null);
                    if (b) {
                        // Success order: clear the failure count, leave for the main screen, then
                        // save credentials and number through the application context, which stays
                        // valid after navigateToMain finishes the activity.
                        PrefStore.resetPasswordError(account,context);
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKeys.COMFROM_EXTRA, LoginFragment.class.getSimpleName());
                        view.navigateToMain(bundle);
                        UserPrefs.saveLogin(context.getApplicationContext(), account, pwd);
                        PrefStore.setNumber(account, context.getApplicationContext());
                        JLog.d(tag, "loginok isautologin=" + UserPrefs.isAutoLoginFlag(context));
                        // Clears ContactUtils slot 3, the slot this method fills on login failure;
                        // slot 1 is cleared too unless logincode is 20000011, in which case msg is
                        // reported instead.
                        ContactUtils.cancelErrInfo(3);
                        if(logincode== 20000011){
                            //登录成功但返回码为 20000011 时，显示错误提醒信息
                            ContactUtils.reportAuthError(msg,context);
                        }else{

                            ContactUtils.cancelErrInfo(1);
                        }

                    } else {
                        JLog.d(tag, "loginfail isautologin=" + UserPrefs.isAutoLoginFlag(context));

                        // Failure codes of 10 or less get no handling beyond hiding the spinner.
                        if (logincode > 10) {
                            if (logincode == 20000119) {
                                // For this code the saved login for the account is cleared before
                                // the fragment counts the failure.
                                UserPrefs.clearLogin(context.getApplicationContext(), account);
                            }
                            view.handleError(account, logincode, msg);
                            ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_login_failure),3);
                        }


                    }

                }

                @Override
                public void onLogoutOk() {
                    JLog.d(tag, tag + "login=MebLogoutOk");

                }

                @Override
                public void onLogout() {
                    JLog.d(tag, tag + "login=MebLogouted");

                }

            });

        } else {
            JLog.d(tag, "login---account==null");
            view.showLoading(false, "");
        }
        //go get locaiton info
        UserApi.updateLocation(context, account, pwd, new ApiCallback() {
            @Override
            public void onResultFailure(JSONObject resultListener) throws JSONException {
                super.onResultFailure(resultListener);
                // code is read as a string and compared as text; 20000081 gets its own message and
                // any other failure the generic one, both in slot 2.
                String _retcode = resultListener.getString("code");
                if (_retcode.equals("20000081")) {
                    JLog.d(tag, "位置查询成功--User update location failed  --用户非托管状态");
                    ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure),2);
                }else{
                    JLog.d(tag, "位置查询失败--resultFailure-other");
                    ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason),2);
                }
            }

            @Override
            public void onResultSuccess(JSONObject resultListener) throws JSONException {
                super.onResultSuccess(resultListener);
                JLog.d(tag, "位置查询成功--手机关机User shut down");
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_success),2);

            }



            @Override
            public void onFinally() {
                super.onFinally();
                JLog.d(tag, "位置查询失败--finallyDo");
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                JLog.d(tag, "位置查询失败--timeOut");
                ContactUtils.setErrInfo(context.getResources().getString(R.string.dialFragment_loction_failure_otherreason),0);

            }

        });
    }

    @Override
    public void detachView() {
        // After this the login callback returns early.
        this.view = null;
    }
}
