/*
 * Wraps the account-level app-server calls: verification codes, registration, password reset,
 * version check, location, recharge, logout, user info, bills, payments, ads and popup messages.
 * Each method fills a request bean, tells the callback its endpoint and posts through ApiClient;
 * only the callback handles the reply. Calls for a logged-in user send an authword, the MD5 of the
 * password plus the current time in seconds, and pass that same time to postWithTimestamp.
 * Registration, password reset, SMS code and recharge carry no authword and use plain post.
 * requestAuthcode instead hands off to EbAuthDelegate.
 */
package com.evrovan.wificallingmidlibrary.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthcodeListener;
import com.evrovan.wificallingmidlibrary.auth.ApiCallback;
import com.evrovan.wificallingmidlibrary.auth.ApiClient;
import com.evrovan.wificallingmidlibrary.bean.AdInfo;
import com.evrovan.wificallingmidlibrary.bean.BindNumber;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.bean.PasswordRevert;
import com.evrovan.wificallingmidlibrary.bean.PopupmsgBean;
import com.evrovan.wificallingmidlibrary.bean.Recharge;
import com.evrovan.wificallingmidlibrary.bean.UserBillDetail;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.bean.UserRegister;
import com.evrovan.wificallingmidlibrary.bean.Version;
import com.evrovan.wificallingmidlibrary.util.Md5Util;
import com.evrovan.wificallingmidlibrary.util.PrefStore;

public class UserApi {
	public static String logTag = "com.evrovan.wificallingmidlibrary.b.e";


    /**
     * 获取auathcode接口
     * @param bindNumber 绑定号码
     * @param listener  请求回调
     */
    public static void requestAuthcode(String bindNumber, OnAuthcodeListener listener){
        // Goes to EbAuthDelegate rather than this server API, and the result reaches the listener
        // from there.
        EbAuthDelegate.getAuthcode(bindNumber, listener);
    }

    /**
     * 获取广告信息
     * @param mContext  android上下文
     * @param userName  两线号码
     * @param password 认证密码
     * @param isShow 是否显示 可为空
     * @param callback 请求回调
     */
    public static void getAdvertisements(Context mContext, String userName, String password, String isShow, ApiCallback callback) {
        AdInfo info = new AdInfo();

        info.setBindnumber(userName);
        long currtime = System.currentTimeMillis();
        Log.i(logTag, "currtime:" + currtime / 1000);
        // currtime is read once and used for both the authword and postWithTimestamp, so they
        // agree on the second; e.g. 1700000000456 ms signs with 1700000000.
        info.setAuthword(Md5Util.md5(password + currtime / 1000));
        // isShow may be null, and then ad_isshow is left unset in the request.
        if(isShow != null){
            info.setAd_isshow(isShow);
        }

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/advertisement_list";
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, info, callback);
    }

    /**
     * 用户注册
     * @param mContext  android上下文
     * @param userName  两线号码
     * @param verCode 验证码
     * @param password 密码
     * @param callback 请求回调
     */
    public static void registerUser(Context mContext, String userName, String verCode, String password, ApiCallback callback) {
        UserRegister userRegister = new UserRegister();

        // The IMEI is read through the application context, while device name and version come
        // from PrefStore with the given context.
        userRegister.setImei(PrefStore.getImei(mContext.getApplicationContext()));
        userRegister.setBindnumber(userName);
        userRegister.setDevice_type("android");
        // The password is sent as given, with no authword, and the request goes through plain
        // post.
        userRegister.setPassword(password);
        userRegister.setVerificationcode(verCode);
        // The push registration ID comes from JPush through the app instance from Utils.getApp()
        // rather than mContext.
        userRegister.setRegistration_id(JPushInterface.getRegistrationID(Utils.getApp()));
        userRegister.setDevice_name(PrefStore.getDeviceName(mContext));
        userRegister.setDevice_version(PrefStore.getDeviceVersion(mContext));

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/user_register";
        callback.setUrl(url);
        ApiClient.post(mContext, url, userRegister, callback);
    }

    /**
     * 重置密码
     * @param mContext  android上下文
     * @param userName  两线号码
     * @param verCode 验证码
     * @param newPassword 新密码
     * @param callback callback 请求回调
     */
    public static void revertPassword(Context mContext, String userName, String verCode, String newPassword, ApiCallback callback){
        // The verification code stands in for an authword here, so no password hash is built and
        // plain post is used.
        PasswordRevert pwRevert = new PasswordRevert();

        pwRevert.setBindnumber(userName);
        pwRevert.setVerificationcode(verCode);
        pwRevert.setNewpassword(newPassword);

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/password_revert";
        callback.setUrl(url);
        ApiClient.post(mContext, url, pwRevert, callback);
    }

    /**
     * 检查版本是否有更新
     * @param mContext  android上下文
     * @param userName 两线号码
     * @param password 密码
     * @param versionCode 版本号
     * @param callback 请求回调
     */
    public static void checkVersion(Context mContext, String userName, String password, String versionCode, ApiCallback callback) {
        Version version = new Version();
        version.setBindnumber(userName);
        // versionCode is sent as given, alongside device type android and a signed authword.
        version.setVersioncode(versionCode);
        version.setDevice_type("android");
        long currtime = System.currentTimeMillis();
        Log.i(logTag, "currtime:" + currtime / 1000);
        version.setAuthword(Md5Util.md5(password + currtime / 1000));

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/version_updating";
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, version, callback);

    }

    /**
     * 更新位置
     * @param mContext  android上下文
     * @param userName  两线号码
     * @param password 密码
     * @param callback 请求回调
     */
    public static void updateLocation(Context mContext, String userName, String password, ApiCallback callback) {
        Normal normal = new Normal();
        // The body holds only the bound number and the authword; no location values are set here.
        normal.setBindnumber(userName);
        long currtime = System.currentTimeMillis();
        Log.i(UserApi.logTag, "currtime:" + currtime / 1000);
        normal.setAuthword(Md5Util.md5(password + currtime / 1000));

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/updatelocationselect";
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, normal, callback);
    }

    /**
     * 用户充值
     * @param mContext  android上下文
     * @param userName 两线号码
     * @param callback 请求回调
     */
    public static void recharge(Context mContext, String userName, ApiCallback callback) {
        Recharge recharge = new Recharge();
        // No password or authword: recharge posts just the number and device type.
        recharge.setBindnumber(userName);
        recharge.setDevice_type("android");

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/user_recharge";
        callback.setUrl(url);
        ApiClient.post(mContext, url, recharge, callback);
    }

    /**
     * 用户注销
     * @param mContext android上下文
     * @param userName 两线号码
     * @param password 密码
     * @param callback 请求回调
     */
    public static void logout(Context mContext, String userName, String password, ApiCallback callback) {
        Normal normal = new Normal();
        // Same shape as updateLocation, only the endpoint differs.
        normal.setBindnumber(userName);
        long currtime = System.currentTimeMillis();
        Log.i(UserApi.logTag, "currtime:" + currtime / 1000);
        normal.setAuthword(Md5Util.md5(password + currtime / 1000));

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/user_logout";
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, normal, callback);
    }

    public static void getUserInfo(Context mContext, String bindNumber, String password, ApiCallback callback){
        UserInfo userInfo = new UserInfo();
        // Signed like the other user calls, with only the bound number in the body.
        userInfo.setBindnumber(bindNumber);
        long currtime = System.currentTimeMillis();
        Log.i("netUserinfo", "currtime:" + currtime / 1000);
        userInfo.setAuthword(Md5Util.md5(password + currtime / 1000));

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/user_info";
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, userInfo, callback);
    }

    public static void getUserBillList2(Context mContext, String bindNumber, String password, String list_timestamp, String sort_timestamp,
                                          String number, String billType, String bill_channel, ApiCallback callback) {

        Log.i(UserApi.logTag, "excute getUserBillList() ");
        UserBillDetail userBillDetail = new UserBillDetail();
        userBillDetail.setBindnumber(bindNumber);
        long currtime = System.currentTimeMillis();
        Log.i(UserApi.logTag, "currtime:" + currtime / 1000);
        userBillDetail.setAuthword(Md5Util.md5(password + currtime / 1000));
        // Bill query: the paging timestamps, number, bill type and bill channel pass through
        // unchanged.
        userBillDetail.setList_timestamp(list_timestamp);
        userBillDetail.setSort_timestamp(sort_timestamp);
        userBillDetail.setNumber(number);
        userBillDetail.setBilltype(billType);
        userBillDetail.setBill_channel(bill_channel);
        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/user_billlist";
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, userBillDetail, callback);
    }

    /**
     * 获取短信验证码
     * @param mContext
     * @param bindNumber
     * @param callback
     */
    public static void requestSmsCode(Context mContext, String bindNumber, ApiCallback callback){
        BindNumber bindNumberInfo = new BindNumber();
        // Sends only the bound number with no authword, since no password exists yet at this
        // point; registerUser and revertPassword each take a verification code.
        bindNumberInfo.setBindnumber(bindNumber);
        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/sms_verification_code";
        callback.setUrl(url);
        ApiClient.post(mContext, url, bindNumberInfo, callback);
    }

    public static void getPaymentInfo(Context mContext, String bindNumber, String password, String list_timestamp, String sort_timestamp,
                                          String number, ApiCallback callback) {

        Log.i(UserApi.logTag, "excute getUserBillList() ");
        // Reuses UserBillDetail but leaves billtype and bill_channel unset, sending only the
        // paging timestamps and number.
        UserBillDetail userBillDetail = new UserBillDetail();
        userBillDetail.setBindnumber(bindNumber);
        long currtime = System.currentTimeMillis();
        Log.i(UserApi.logTag, "currtime:" + currtime / 1000);
        userBillDetail.setAuthword(Md5Util.md5(password + currtime / 1000));
        userBillDetail.setList_timestamp(list_timestamp);
        userBillDetail.setSort_timestamp(sort_timestamp);
        userBillDetail.setNumber(number);
        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/payment_info";
        callback.setUrl(url);
        ApiClient.postWithTimestamp(mContext, url, currtime, userBillDetail, callback);
    }


    /**
     * 获取消息弹窗
     * @param mContext
     * @param requestType
     * @param userName
     * @param password
     * @param callback
     */
    public static void getPopupMessages(Context mContext, String requestType, String userName, String password, ApiCallback callback){
        PopupmsgBean msgBean = new PopupmsgBean();

        msgBean.setBindnumber(userName);
        msgBean.setRequesttype(requestType);
        // The authword reads the clock inline and the request goes through plain post, so no
        // timestamp travels with it as in the other signed calls.
        msgBean.setAuthword(Md5Util.md5(password + System.currentTimeMillis() / 1000));

        String url = "https://voice.example:27443/wificalling_appserver/v1_0_2/popupmsg_list";
        callback.setUrl(url);
        ApiClient.post(mContext, url, msgBean, callback);
    }
}
