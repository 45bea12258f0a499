/*
 * Adds the app-server side of binding to LoginProcess. bind sends the number, bind flag, login
 * type, device IMEI and password, and userinfoUpload sends the stored account with the device's
 * details and JPush registration id. Both hand results back by subscribing the caller's observer
 * to AppserverLoader. justLogin logs the stored account into the call service through the
 * inherited MebAutoJustLogin and turns its boolean result into onNext or onError on a listener
 * that clearJustCallback can drop.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.evrovan.wificallingmidlibrary.bean.UserLogin;
import com.evrovan.wificallingmidlibrary.bean2.request.BindRq;
import com.evrovan.wificallingmidlibrary.bean2.response.BindRp;
import com.evrovan.wificallingmidlibrary.model.AppserverLoader;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.evrovan.wificallingmidlibrary.tools.des3.des3.Des3Utils;
import com.evrovan.wificallingmidlibrary.tools.des3.des3.UAMServiceException;

/**
 * 绑定流程的登录：号码绑定、用户低敏信息上传(app server)，以及已绑定号码的菊风登录(LoginProcess的无SIP登录)
 */
public class LoginProcess2 extends LoginProcess {

    /**
     * The application context, which outlives any Activity that built this object.
     */
    private final Context mContext;
    private final AppserverLoader appserverLoader;
    /**
     * One listener per object: a second justLogin replaces it, and any login result still pending
     * then goes to the new one.
     */
    private SubscriberOnNextListener justCallback;

    public LoginProcess2(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        appserverLoader = new AppserverLoader();
    }

    /**
     * 绑定
     *
     * @param bindFlag  "" 绑定，"0" 解除原设备绑定后绑定
     * @param password  服务密码(3DES加密后发送)或短信验证码
     * @param loginType "1" 服务密码，"2" 短信验证码
     */
    public void bind(String usernumber, String bindFlag, String password, String loginType, BaseObserverCallBack<BindRp> observer) {
        BindRq rq = new BindRq();
        rq.setUsernumber(usernumber);
        rq.setBind_flag(bindFlag);
        rq.setLogin_type(loginType);
        // Only type "1" is encrypted; an SMS code is sent as typed.
        if ("1".equals(loginType)) {
            try {
                password = Des3Utils.encryptMode(password);
            } catch (UAMServiceException e) {
                e.printStackTrace();
            }
        }
        rq.setPassword_str(password);
        rq.setDevice_id(SharedPrefUtil.getImei(mContext));
        appserverLoader.bind(rq).subscribe(observer);
    }

    /**
     * 用户低敏信息上传
     */
    public void userinfoUpload(BaseObserverCallBack<String> observer) {
        UserLogin user = new UserLogin();
        user.setUsernumber(UserInfoManager.readAccount(mContext));
        user.setImei(SharedPrefUtil.getImei(mContext));
        // Read at call time; JPush returns an empty id until its registration, started by
        // Jpush.initJpush, has finished.
        user.setRegistration_id(JPushInterface.getRegistrationID(mContext));
        user.setDevice_type("android");
        user.setDevice_version(SharedPrefUtil.getDeviceVersion(mContext));
        user.setDevice_name(SharedPrefUtil.getDeviceName(mContext));
        appserverLoader.userinfoUpload(user).subscribe(observer);
    }

    /**
     * 菊风登录当前账号；结果给callback：onNext(结果码)或onError
     */
    public void justLogin(SubscriberOnNextListener callback) {
        justCallback = callback;
        // Api.JUSTTALK_PWD is the same fixed value for every account.
        MebAutoJustLogin(UserInfoManager.readAccount(mContext), Api.JUSTTALK_PWD, new MebAutoLoginJustCallback() {
            @Override
            public void MebLoginResult(boolean b, int i) {
                // Checked when the result arrives, not when the login starts, so clearJustCallback
                // also drops a result already on its way.
                if (justCallback == null) {
                    return;
                }
                if (b) {
                    justCallback.onNext(i);
                } else {
                    // The failure code becomes the ApiException code, with an empty message.
                    justCallback.onError(new ApiException(i, ""));
                }
            }
        });
    }

    /**
     * 不再接收菊风登录结果
     */
    public void clearJustCallback() {
        justCallback = null;
    }
}
