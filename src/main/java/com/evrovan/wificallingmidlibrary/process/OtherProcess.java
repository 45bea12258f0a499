/*
 * Gathers the app's client calls to its servers and to a network access portal. Static methods
 * build a request bean, tag the MyJsonHttpResponseHandler with the target Api constant and post it
 * through NetEngine; most of them sign with an MD5 of the password plus the current second.
 * Instance methods build request objects for AppserverLoader, SafeServerLoader or PortalLoader and
 * subscribe the caller's observer to the result. The portal methods share state through static
 * HttpConstance fields and must run in order: baiduRedict stores the redirect URL and its query,
 * getCertificateUrl turns them into login URL and parameters, certificate logs in and stores the
 * logout URL, and portalLogout uses it.
 */
package com.evrovan.wificallingmidlibrary.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthcodeListener;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.AliFailureInfo;
import com.evrovan.wificallingmidlibrary.bean.BaseNet;
import com.evrovan.wificallingmidlibrary.bean.BindNumber;
import com.evrovan.wificallingmidlibrary.bean.Normal;
import com.evrovan.wificallingmidlibrary.bean.PackageInfo;
import com.evrovan.wificallingmidlibrary.bean.PasswordRevert;
import com.evrovan.wificallingmidlibrary.bean.PeernumberMarkypeBean;
import com.evrovan.wificallingmidlibrary.bean.PopupmsgBean;
import com.evrovan.wificallingmidlibrary.bean.Recharge;
import com.evrovan.wificallingmidlibrary.bean.ShareBean;
import com.evrovan.wificallingmidlibrary.bean.UserBillDetail;
import com.evrovan.wificallingmidlibrary.bean.UserExchange;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.bean.UserRegister;
import com.evrovan.wificallingmidlibrary.bean.UserSubscribe;
import com.evrovan.wificallingmidlibrary.bean.WxArtRequest;
import com.evrovan.wificallingmidlibrary.bean2.request.AdvertismentRq;
import com.evrovan.wificallingmidlibrary.bean2.request.AppRq;
import com.evrovan.wificallingmidlibrary.bean2.request.PushInitRq;
import com.evrovan.wificallingmidlibrary.bean2.request.SafeServerBaseRq;
import com.evrovan.wificallingmidlibrary.bean2.request.TokenRq;
import com.evrovan.wificallingmidlibrary.bean2.request.UserRq;
import com.evrovan.wificallingmidlibrary.bean2.request.VersionUpRq;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;
import com.evrovan.wificallingmidlibrary.bean2.response.H5Rp;
import com.evrovan.wificallingmidlibrary.bean2.response.OnlineQueryRp;
import com.evrovan.wificallingmidlibrary.bean2.response.OnlineTraceRp;
import com.evrovan.wificallingmidlibrary.bean2.response.TokenRp;
import com.evrovan.wificallingmidlibrary.bean2.response.VersionUpRp;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlCertifiRp;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlOfflineRp;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlPortalLoginUrlRp;
import com.evrovan.wificallingmidlibrary.model.AppserverLoader;
import com.evrovan.wificallingmidlibrary.model.PortalLoader;
import com.evrovan.wificallingmidlibrary.model.SafeServerLoader;
import com.evrovan.wificallingmidlibrary.net.Api;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.net.NetEngine;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.netbyokhttp.HttpConstance;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.NormalObserver;
import com.evrovan.wificallingmidlibrary.subscribers.ProgressObserver;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.AESUtils;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.evrovan.wificallingmidlibrary.tools.des3.des3.Des3Utils;
import com.evrovan.wificallingmidlibrary.tools.des3.des3.UAMServiceException;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Static members need only a Context per call, while instance members use the Context and the
 * three loaders given to the constructor, so the portal flow and the Rx-style server calls need an
 * OtherProcess object.
 */
public class OtherProcess {

    /**
     * Process-wide cache of the push registration id, filled lazily by getRegistrationid and
     * shared by every instance; it is public, so code elsewhere may also set it.
     */
    public static String registrationid;
    /**
     * Prepended to the account number in the online queries and in the portal username, so for an
     * account "123" the portal sees "WXKD123".
     */
    public static final String PREFIX_PROTAL="WXKD";
    /**
     * Used by all instance methods to read the stored account and to write results into shared
     * preferences, and handed to every observer they create.
     */
    Context context;
    public static String TAG = OtherProcess.class.getName();

    /**
     * Each loader serves one backend: the app server, the safe server used for location and push,
     * or the network portal used for login and logout.
     */
    AppserverLoader appserverLoader;
    SafeServerLoader safeServerLoader;
    PortalLoader portalLoader;

    /**
     * Each instance gets its own loaders; the Context is kept as given, so the object lives as
     * long as whatever that Context belongs to.
     */
    public OtherProcess(Context context) {
        this.context = context;
        appserverLoader = new AppserverLoader();
        safeServerLoader = new SafeServerLoader();
        portalLoader = new PortalLoader();
    }

    /**
     * 提交注册信息
     *
     * @param context
     * @param bndnumber     注册账号
     * @param varitycode    验证码
     * @param password      密码
     * @param alitoken      阿里id
     * @param sdkdeviceId   SDKDeviceID
     * @param handler
     */
    public static void netRegist(Context context, String bndnumber, String
            varitycode, String password, String alitoken, String sdkdeviceId, MyJsonHttpResponseHandler handler) {
        // Registration carries device identity (IMEI, name, version, push registration id, the SDK
        // device id) besides the account, code and password; it has no authword, since the account
        // does not exist yet.
        UserRegister userRegister = new UserRegister();
        userRegister.setImei(SharedPrefUtil.getImei(context.getApplicationContext()));
        userRegister.setBindnumber(bndnumber);
        userRegister.setDevice_type("android");
        userRegister.setPassword(password);
        userRegister.setVerificationcode(varitycode);
        // The application Context is passed so the JPush lookup does not hold on to an Activity;
        // the id is cached in registrationid after the first non-null result.
        userRegister.setRegistration_id(OtherProcess.getRegistrationid(context.getApplicationContext()));
        userRegister.setDevice_name(SharedPrefUtil.getDeviceName(context));
        userRegister.setDevice_version(SharedPrefUtil.getDeviceVersion(context));
        userRegister.setAlitoken(alitoken);
        userRegister.setSdkdevice_id(sdkdeviceId);
        // The handler is tagged with the same Api constant the request is posted to; every static
        // method here does this before submitting, so the two constants must be changed together.
        handler.setHeadApi(Api.USER_REGISTER);
        NetEngine.submitPostTaskHeader(context, Api.USER_REGISTER, userRegister, handler);
    }

    /**
     * 获取验证码
     *
     * @param bindnumber 注册手机
     */
    public static void netVtf(String bindnumber, OnAuthcodeListener onAuthcodeListener) {
        // Nothing is sent through NetEngine here; the code request and its result go entirely
        // through EbAuthDelegate and the listener.
        EbAuthDelegate.getAuthcode(bindnumber, onAuthcodeListener);
    }

    /**
     * 用户信息查询
     *
     * @param context
     * @param number
     * @param password
     * @param handler
     */
    public static void netUserinfo(Context context, String number, String password, MyJsonHttpResponseHandler handler) {
        UserInfo userInfo = new UserInfo();
        userInfo.setBindnumber(number);
        // The same millisecond time is used for both the authword and the submit call, so the
        // server sees the second that was signed.
        long currtime = System.currentTimeMillis();
        Log.i("netUserinfo", "currtime:" + currtime / 1000);
        // Authword is MD5(password + seconds): for password "abc" at 5,432,100 ms the seconds are
        // 5432, so the hashed text is "abc5432".
        userInfo.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        handler.setHeadApi(Api.USER_INFO);
        // This NetEngine overload also receives currtime, unlike the unsigned requests below that
        // call the three-argument form.
        NetEngine.submitPostTaskHeader(context, Api.USER_INFO, currtime, userInfo, handler);
    }

    /**
     * 订购彩铃列表查询
     *
     * @param context
     * @param number
     * @param password
     * @param pageNumber
     * @param pageLength
     * @param handler
     */
    public static void netBusinessInfo(Context context, String number, String password, String pageNumber, String
                                               pageLength, MyJsonHttpResponseHandler handler) {
        // Uses the same password-plus-second authword as netUserinfo, and paging fields are
        // optional.
        PackageInfo businessInfo = new PackageInfo();
        businessInfo.setBindnumber(number);
        long currtime = System.currentTimeMillis();
        Log.i(TAG, "currtime:" + currtime / 1000);
        businessInfo.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        // A null or empty page number or length leaves that field unset, so whatever default the
        // PackageInfo bean and the server apply is used.
        if (!TextUtils.isEmpty(pageNumber)) {
            businessInfo.setPagenumber(pageNumber);
        }

        if (!TextUtils.isEmpty(pageLength)) {
        businessInfo.setPagelength(pageLength); }
        handler.setHeadApi(Api.BUSINESS_INFO);
        NetEngine.submitPostTaskHeader(context, Api.BUSINESS_INFO, currtime, businessInfo, handler);
    }

    /**
     * 彩铃订购及修改手机
     *
     * @param context
     * @param number
     * @param password
     * @param handler
     */
    public static void netOrder(Context context, String number, String password, MyJsonHttpResponseHandler handler) {
        // Signed the same way as netUserinfo; the request carries only the account and the
        // authword.
        UserSubscribe userSubscribe = new UserSubscribe();
        userSubscribe.setBindnumber(number);
        long currtime = System.currentTimeMillis();
        Log.i(TAG, "currtime:" + currtime / 1000);
        userSubscribe.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        handler.setHeadApi(Api.USER_SUBSCRIBE);
        NetEngine.submitPostTaskHeader(context, Api.USER_SUBSCRIBE, currtime, userSubscribe, handler);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param userNumber
     * @param vfCode
     * @param password
     * @param handler
     */
    public static void netResetPwd(Context context, String userNumber, String vfCode, String password, MyJsonHttpResponseHandler handler) {
        // Password reset proves identity with the SMS verification code, not with an authword, so
        // no time is signed or passed to NetEngine.
        PasswordRevert userSubscribe = new PasswordRevert();
        userSubscribe.setBindnumber(userNumber);
        userSubscribe.setVerificationcode(vfCode);
        userSubscribe.setNewpassword(password);
        handler.setHeadApi(Api.PASSWORD_REVERT);
        NetEngine.submitPostTaskHeader(context, Api.PASSWORD_REVERT, userSubscribe, handler);
    }

    /**
     * Returns the cached id when present; otherwise asks JPush and caches the answer. A null
     * answer is not cached, so the next call asks JPush again.
     */
    public static String getRegistrationid(Context context) {

        if (registrationid == null) {
            registrationid = JPushInterface.getRegistrationID(context);
        }
        // Logged on every call, cached or not.
        JLog.i("MyApplication", "getRegistration_id" + registrationid);
        return registrationid;
    }

    /**
     * 注册成功-广告查询
     *
     * @param isshowAd       0 不显示广告 1 显示广告
     * @param callBack
     */
    public void netAdList(String isshowAd, String ad_timestamp, String sort_timestamp, final BaseObserverCallBack<AdvertismentRp> callBack) {
        // The account always comes from UserInfoManager for this instance's Context, not from a
        // parameter.
        AdvertismentRq adRq = new AdvertismentRq();
        adRq.setUsernumber(UserInfoManager.readAccount(context));
        adRq.setAd_isshow(isshowAd);
        adRq.setList_timestamp(ad_timestamp);
        adRq.setSort_timestamp("0");
        // The caller's BaseObserverCallBack is subscribed directly, so it alone receives the
        // advert response or the error.
        appserverLoader.getAdvertisment(adRq).subscribe(callBack);
    }

    /**
     * 用户注销接口
     */
    public static void netUserLogout(Context context, String number, String password, MyJsonHttpResponseHandler handler) {
        // Signed logout on the old NetEngine path; the instance method logout below uses the app
        // server loader and also logs out of the portal.
        Normal normal = new Normal();
        normal.setBindnumber(number);
        long currtime = System.currentTimeMillis();
        Log.i(TAG, "currtime:" + currtime / 1000);
        normal.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        handler.setHeadApi(Api.USER_LOGOUT);
        NetEngine.submitPostTaskHeader(context, Api.USER_LOGOUT, currtime, normal, handler);
    }

    /**
     * 查找好友接口
     */
    public static void netQueryLocation(Context context, String number, String password, MyJsonHttpResponseHandler handler) {
        // Same signed request shape as netUserLogout, posted to the location query API.
        Normal normal = new Normal();
        normal.setBindnumber(number);
        long currtime = System.currentTimeMillis();
        Log.i(TAG, "currtime:" + currtime / 1000);
        normal.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        handler.setHeadApi(Api.QUERYLOCATION);
        NetEngine.submitPostTaskHeader(context, Api.QUERYLOCATION, currtime, normal, handler);
    }

    /**
     * App版本查询
     *
     * @param versioncode
     * @param callBack
     */
    public void netVersionUpdate(String versioncode, final BaseObserverCallBack<VersionUpRp> callBack) {
        // Only the version code is sent; the caller's observer gets the VersionUpRp.
        VersionUpRq rq = new VersionUpRq();
        rq.setVersioncode(versioncode);
        appserverLoader.versionUpdate(rq).subscribe(callBack);
    }

    /**
     * 获取充值类型接口
     */
    public static void getRechargeType(Context context, String number, MyJsonHttpResponseHandler handler) {
        // Unsigned: only the account and the "android" device type are sent.
        Recharge recharge = new Recharge();
        recharge.setBindnumber(number);
        recharge.setDevice_type("android");
        handler.setHeadApi(Api.RECHARGE_TYPE);
        NetEngine.submitPostTaskHeader(context, Api.RECHARGE_TYPE, recharge, handler);
    }

    /**
     * 费用记录查询,包含充值 扣费
     *
     * @param context
     * @param userNumber     手机号
     * @param password
     * @param ad_timestamp
     * @param sort_timestamp
     * @param number
     * @param billType
     * @param billChannel
     * @param handler
     */
    public static void getUserBillList(Context context,
                                       String userNumber,
                                       String password, String ad_timestamp,
                                       String sort_timestamp,
                                       String number,
                                       String billType,
                                       String billChannel,
                                       MyJsonHttpResponseHandler handler) {
        Log.i(TAG, "excute getUserBillList() ");
        // Signed bill query; the list and sort timestamps, the number, the bill type and the bill
        // channel go through unchanged for the server to page and filter.
        UserBillDetail userBillDetail = new UserBillDetail();
        userBillDetail.setBindnumber(userNumber);
        long currtime = System.currentTimeMillis();
        Log.i(TAG, "currtime:" + currtime / 1000);
        userBillDetail.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        userBillDetail.setList_timestamp(ad_timestamp);
        userBillDetail.setSort_timestamp(sort_timestamp);
        userBillDetail.setNumber(number);
        userBillDetail.setBilltype(billType);
        userBillDetail.setBill_channel(billChannel);
        handler.setHeadApi(Api.USERBILLLIST);
        NetEngine.submitPostTaskHeader(context, Api.USERBILLLIST, currtime, userBillDetail, handler);
    }

    /**
     * 查询充值记录
     *
     * @param context
     * @param bindnumber
     * @param password
     * @param ad_timestamp
     * @param sort_timestamp
     * @param paymentnumber
     * @param handler
     */
    public static void getChargeBillList(Context context,
                                         String bindnumber,
                                         String password,
                                         String ad_timestamp,
                                         String sort_timestamp,
                                         String paymentnumber,
                                         MyJsonHttpResponseHandler handler) {
        Log.i(TAG, "excute getUserBillList() ");
        // Reuses the UserBillDetail bean but fills only the account, authword, timestamps and
        // payment number; bill type and channel are left unset.
        UserBillDetail userBillDetail = new UserBillDetail();
        userBillDetail.setBindnumber(bindnumber);
        long currtime = System.currentTimeMillis();
        Log.i(TAG, "currtime:" + currtime / 1000);
        userBillDetail.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        userBillDetail.setList_timestamp(ad_timestamp);
        userBillDetail.setSort_timestamp(sort_timestamp);
        // The payment number goes into the same number field that getUserBillList uses, while the
        // request is posted to the payment API.
        userBillDetail.setNumber(paymentnumber);
        handler.setHeadApi(Api.PAYMENT_INFO);
        NetEngine.submitPostTaskHeader(context, Api.PAYMENT_INFO, currtime, userBillDetail, handler);
    }

    /**
     * 获取邀请码接口
     *
     * @param context
     * @param bindnumber
     * @param password
     * @param handler
     */
    public static void getInviteCode(Context context,
                                     String bindnumber,
                                     String password,
                                     MyJsonHttpResponseHandler handler) {
        // Signed with the usual password-plus-second authword.
        BindNumber info = new BindNumber();
        info.setBindnumber(bindnumber);
        long currtime = System.currentTimeMillis();
        Log.i(TAG, "currtime:" + currtime / 1000);
        info.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        handler.setHeadApi(Api.GETINVITECODE);
        NetEngine.submitPostTaskHeader(context, Api.GETINVITECODE, currtime, info, handler);
    }


    /**
     * 获取被邀请人的状态和界面显示的链接
     *
     * @param context
     * @param bindnumber
     * @param password
     * @param handler
     */
    public static void getTrusteeState(Context context,
                                       String bindnumber,
                                       String password, MyJsonHttpResponseHandler handler) {
        // Same signed BindNumber request as getInviteCode, sent to the trust state API.
        BindNumber info = new BindNumber();
        info.setBindnumber(bindnumber);
        long currtime = System.currentTimeMillis();
        Log.i(TAG, "currtime:" + currtime / 1000);
        info.setAuthword(Md5Encrypt.getMD5(password + currtime / 1000));
        handler.setHeadApi(Api.GETTRUSTSTATE);
        NetEngine.submitPostTaskHeader(context, Api.GETTRUSTSTATE, currtime, info, handler);
    }

    /**
     * 获取短信验证码
     *
     * @param bindnumber 注册账号 手机号
     * @param handler
     */
    public static void getVerificationCode(Context context, String bindnumber,
                                           MyJsonHttpResponseHandler handler) {
        // Unsigned, carrying only the account number; netVtf requests a code through
        // EbAuthDelegate instead.
        BindNumber info = new BindNumber();
        info.setBindnumber(bindnumber);
        handler.setHeadApi(Api.SMS_VERIFICATION_CODE);
        NetEngine.submitPostTaskHeader(context, Api.SMS_VERIFICATION_CODE, info, handler);
    }

    /**
     * 手机号(注册账号)检验注册情况
     */
    public static void validationPhoneNumber(Context context, String bindnumber,
                                             MyJsonHttpResponseHandler handler) {
        // Unsigned check that the number is registered; only the account is sent.
        BindNumber info = new BindNumber();
        info.setBindnumber(bindnumber);
        handler.setHeadApi(Api.USER_CHECK_REGISTER);
        NetEngine.submitPostTaskHeader(context, Api.USER_CHECK_REGISTER, info, handler);
    }

    /**
     * 点击分享按钮接口
     */
    public static void getShareInfo(Context context,
                                    String bindnumber,
                                    MyJsonHttpResponseHandler handler) {
        // Only the account is sent.
        ShareBean shareBean = new ShareBean();
        shareBean.setBindnumber(bindnumber);
        handler.setHeadApi(Api.USER_SHAREINFO);
        NetEngine.submitPostTaskHeader(context, Api.USER_SHAREINFO, shareBean, handler);
    }


    /**
     * 获取弹框列表接口
     */
    public static void getPopupmsgList(Context context,
                                       String requesttype,
                                       String bindnumber,
                                       String password,
                                       MyJsonHttpResponseHandler handler) {
        // The request type selects which popup list the server returns.
        PopupmsgBean popupmsgBean = new PopupmsgBean();
        popupmsgBean.setBindnumber(bindnumber);
        popupmsgBean.setRequesttype(requesttype);
        Log.i(TAG, "password :" + SharedPrefUtil.getImei(context));
        // currTime here is already in seconds, so no division is needed when it is appended to the
        // password.
        long currTime = System.currentTimeMillis() / 1000;
        popupmsgBean.setAuthword(Md5Encrypt.getMD5(password + currTime));
        handler.setHeadApi(Api.POPUPMSG_LIST);
        // Posted through the overload without a time, unlike the other signed requests.
        NetEngine.submitPostTaskHeader(context, Api.POPUPMSG_LIST, popupmsgBean, handler);
    }

    /**
     * 获取被叫彩铃类型 接口
     */
    public static void getPeernumberMarkype(Context context,
                                            String peernumber,
                                            MyJsonHttpResponseHandler handler) {
        // Keyed by the peer number only, with no account or authword.
        PeernumberMarkypeBean peernumberMarkypeBean = new PeernumberMarkypeBean();
        peernumberMarkypeBean.setPeernumber(peernumber);
        handler.setHeadApi(Api.PEERNUMBER_MARKYPE);
        NetEngine.submitPostTaskHeader(context, Api.PEERNUMBER_MARKYPE, peernumberMarkypeBean, handler);
    }


    /**
     * 外部判断快认证
     *
     * @param context
     * @param bindnumber 手机号(注册账号)
     * @param handler
     */
    public static void checkAuthType(Context context,
                                     String bindnumber,
                                     MyJsonHttpResponseHandler handler) {
        // Sends the app version and market channel from SharedPrefUtil with the account, so the
        // server can pick the auth type per client build.
        BindNumber info = new BindNumber();
        info.setBindnumber(bindnumber);
        info.setAppversion(SharedPrefUtil.getAppVersion(context));
        info.setChannel(SharedPrefUtil.getMarketChannel(context));
        info.setDevicetype("Android");
        handler.setHeadApi(Api.USER_CHECK_AUTHTYPE);
        NetEngine.submitPostTaskHeader(context, Api.USER_CHECK_AUTHTYPE, info, handler);
    }

    /**
     * 反馈意见上传阿里
     *
     * @param context
     * @param bindnumber
     * @param failCode
     * @param reason
     * @param handler
     */
    public static void sendAliFailure(Context context,
                                      String bindnumber,
                                      String failCode,
                                      String reason,
                                      MyJsonHttpResponseHandler handler) {
        // Failure report with device details, the fail code and the reason; unsigned.
        AliFailureInfo feedBackInfo = new AliFailureInfo();
        feedBackInfo.setBindnumber(bindnumber);
        feedBackInfo.setDevice_type("android");
        feedBackInfo.setDevice_version(SharedPrefUtil.getDeviceVersion(context));
        feedBackInfo.setDevice_name(SharedPrefUtil.getDeviceName(context));
        Long currtime = System.currentTimeMillis();
        // Local time in the default locale, formatted as 14 digits, for example a report at
        // 14:05:09 ends in "140509".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

        feedBackInfo.setTimestamp(sdf.format(new Date()));
        feedBackInfo.setFailcode(failCode);
        feedBackInfo.setReason(reason);

        handler.setHeadApi(Api.FEEDBACK_ALIFAILURE);
        // currtime goes to NetEngine even though no authword is built from it.
        NetEngine.submitPostTaskHeader(context, Api.FEEDBACK_ALIFAILURE, currtime, feedBackInfo, handler);
    }


    /**
     * 查询注册帮助页
     *
     * @param context
     * @param handler
     */
    public static void getFaqurl(Context context, MyJsonHttpResponseHandler handler) {
        // An empty BaseNet is posted with the current time; unlike the other static methods, the
        // handler is not tagged with an Api constant first.
        BaseNet baseNet = new BaseNet();
        NetEngine.submitPostTaskHeader(context, Api.REGISTERFAIL_INSTRUCTION, System.currentTimeMillis(), baseNet, handler);
    }

    /**
     * 查询汇率
     *
     * @param context
     * @param handler
     */
    public static void getExchangeRate(Context context, MyJsonHttpResponseHandler handler) {
        // Body carries only the BaseNet base fields.
        BaseNet baseNet = new BaseNet();
        handler.setHeadApi(Api.GETEXCHANGERATE);
        NetEngine.submitPostTaskHeader(context, Api.GETEXCHANGERATE, baseNet, handler);
    }

    /**
     * 用户选择当前汇率
     *
     * @param context
     * @param bindnumber 手机号(注册账号)
     */
    public static void setUserExchange(Context context,
                                       String bindnumber,
                                       String exchange,
                                       String flag,
                                       MyJsonHttpResponseHandler handler) {
        // The exchange and flag strings go through unchanged.
        UserExchange info = new UserExchange();
        info.setBindnumber(bindnumber);
        info.setExchange(exchange);
        info.setFlag(flag);
        handler.setHeadApi(Api.SETUSEREXCHANGE);
        NetEngine.submitPostTaskHeader(context, Api.SETUSEREXCHANGE, info, handler);
    }
    
    /**
     * 获取微信文章
     *
     * @param context
     * @param bindnumber 手机号(注册账号)
     */
    public static void getWxArticleInfo(Context context,
                                       String bindnumber,
                                       MyJsonHttpResponseHandler handler) {
        // Only the account is sent.
        WxArtRequest info = new WxArtRequest();
        info.setBindnumber(bindnumber);
        handler.setHeadApi(Api.GETWXARTICLEINFO);
        NetEngine.submitPostTaskHeader(context, Api.GETWXARTICLEINFO, info, handler);
    }

    /**
     * 账号注销
     *
     * @param callBack
     */
    public void closeAccount(final BaseObserverCallBack<String> callBack) {
        // Closes the account stored for this Context; the observer gets the server's string
        // result.
        UserRq rq = new UserRq();
        rq.setUsernumber(UserInfoManager.readAccount(context));
        appserverLoader.closeAccount(rq).subscribe(callBack);
    }


    /**
     * 获取活动H5
     *
     * @param callBack
     */
    public void getRegisterfailInstruction(final BaseObserverCallBack<H5Rp> callBack) {
        // The app name sent is a fixed string, so every caller gets the same set of page URLs.
        AppRq rq = new AppRq();
        rq.setAppname("hexingtong");
        // Wraps the caller's callback so the URLs are stored in preferences before the caller
        // hears of the result.
        BaseObserverCallBack observerCallBack = new BaseObserverCallBack<>(new SubscriberOnNextListener<H5Rp>() {
            @Override
            public void onNext(H5Rp o) {
                Log.i(TAG, "getRegisterfailInstruction onNext:" + o.toString());
                // Each URL is stored only when present and non-empty, so a response that omits one
                // keeps the value saved earlier.
                if (o.getH5url() != null && !o.getH5url().equals("")) {
                    SharedPrefUtil.setFaqurl(o.getH5url(), context);
                }

                if (o.getPrivacyurl() != null && !o.getPrivacyurl().equals("")) {
                    SharedPrefUtil.setPrivacyurl(o.getPrivacyurl(), context);
                }

                if (o.getServiceurl() != null && !o.getServiceurl().equals("")) {
                    SharedPrefUtil.setServiceurl(o.getServiceurl(), context);
                }

                if (o.getModifypwdurl() != null && !o.getModifypwdurl().equals("")) {
                    SharedPrefUtil.setModifypwdurl(o.getModifypwdurl(), context);
                }
                if (o.getSelectcallurl() != null && !o.getSelectcallurl().equals("")) {
                    SharedPrefUtil.setSelectcallurl(o.getSelectcallurl(), context);
                }
                if (o.getOrderurl() != null && !o.getOrderurl().equals("")) {
                    SharedPrefUtil.setOrderurl(o.getOrderurl(), context);
                }
                if (o.getTpcontrolurl() != null && !o.getTpcontrolurl().equals("")) {
                    SharedPrefUtil.setTpControlurl(o.getTpcontrolurl(), context);
                }
                // Logged from preferences, so it shows the stored order URL, which may be older
                // than this response.
                Log.i(TAG, "onNext getOrderurl: " + SharedPrefUtil.getOrderurl(context));
                // The callback is optional; with null the URLs are still cached.
                if (callBack != null) {
                    callBack.onNext(o);
                }
            }

            @Override
            public void onError(ApiException e) {
                // On error nothing is written to preferences and the error goes on unchanged.
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        }, context);
        // The wrapper, not the caller's callback, is subscribed.
        appserverLoader.getH5(rq).subscribe(observerCallBack);
    }

    /**
     * 推送初始化
     *
     * @param registionId
     * @param deviceCode
     * @param callBack
     */
    public void ebPushInit(String registionId, String deviceCode, String device_type, final BaseObserverCallBack<String> callBack) {
        // Registers the push id and device code with the app server for the stored account;
        // safeserverPushInit sends the same fields to the safe server.
        PushInitRq rq = new PushInitRq();
        rq.setUsernumber(UserInfoManager.readAccount(context));
        rq.setDevice_type(device_type);
        rq.setRegid(registionId);
        rq.setDevicecode(deviceCode);
        appserverLoader.pushInit(rq).subscribe(callBack);
    }

    /**
     * 获取Token
     *
     * @param usernumber
     * @param password
     * @param login_type 1 aa登录
     * @param callBack
     */
    public void getToken(String usernumber, String password, String login_type, final BaseObserverCallBack<TokenRp> callBack) {
        // An empty or null usernumber falls back to the stored account.
        TokenRq rq = new TokenRq();
        if (TextUtils.isEmpty(usernumber)) {
            rq.setUsernumber(UserInfoManager.readAccount(context));
        } else {
            rq.setUsernumber(usernumber);
        }
        //1 aa 登录
        if (login_type.equals("1")) {
            // login_type must not be null. For type "1" the password is replaced by its Des3Utils
            // ciphertext; other types send it as given.
            try {
                password = Des3Utils.encryptMode(password);
            } catch (UAMServiceException e) {
                e.printStackTrace();
            }
        }
        // Sent as password_str whether or not encryption ran.
        rq.setPassword_str(password);
        rq.setLogin_type(login_type);
        appserverLoader.getToken(rq).subscribe(callBack);
    }

    /**
     * 发送短信验证码
     *
     * @param usernumber
     * @param callBack
     */
    public void issuedVfc(String usernumber, final BaseObserverCallBack<String> callBack) {
        // Unlike other calls, the number is encrypted before sending.
        UserRq rq = new UserRq();
        String str_UserNumber = "";
        try {
            // AES in CBC mode with PKCS5 padding, using a fixed key and IV, turns the number into
            // the string that is sent.
            str_UserNumber = AESUtils.encrypt2(usernumber, "AES_KEY_16_BYTES".getBytes("utf-8"),
                    "20221121140052aa", "AES/CBC/PKCS5Padding");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        rq.setUsernumber(str_UserNumber);
        // The device id is read through the application from Utils.getApp() rather than this
        // instance's Context.
        rq.setDevice_id(SharedPrefUtil.getImei(Utils.getApp()));
        appserverLoader.issuedVfc(rq).subscribe(callBack);
    }

    /**
     * 用户在线情况
     *
     * @param callBack
     */
    public void onlineTrace(final BaseObserverCallBack<OnlineTraceRp> callBack) {
        // The number is sent with the portal prefix, the same account form certificate uses as the
        // portal username.
        UserRq rq = new UserRq();
        rq.setUsernumber(PREFIX_PROTAL + UserInfoManager.readAccount(context));
        appserverLoader.onlineTrace(rq).subscribe(callBack);
    }

    /**
     * 查询外网在线状态
     *
     * @param callBack
     */
    public void onlineQuery(final BaseObserverCallBack<OnlineQueryRp> callBack) {
        // Same prefixed account as onlineTrace.
        UserRq rq = new UserRq();
        rq.setUsernumber(PREFIX_PROTAL + UserInfoManager.readAccount(context));
        appserverLoader.onlineQuery(rq).subscribe(callBack);
    }

    /**
     * 清除设备在线
     *
     * @param callBack
     */
    public void onlineDm(final BaseObserverCallBack<String> callBack) {
        // Same prefixed account; the observer gets the server's string reply.
        UserRq rq = new UserRq();
        rq.setUsernumber(PREFIX_PROTAL + UserInfoManager.readAccount(context));
        appserverLoader.onlineDm(rq).subscribe(callBack);
    }

    /**
     * 停用接口
     *
     * @param callBack
     */
    public void soldOut(final BaseObserverCallBack<String> callBack) {
        // Uses the bare stored account, without the portal prefix.
        UserRq rq = new UserRq();
        rq.setUsernumber(UserInfoManager.readAccount(context));
        appserverLoader.soldOut(rq).subscribe(callBack);
    }

    /**
     * 用户登出
     *
     * @param callBack
     */
    public void logout(final BaseObserverCallBack<String> callBack) {
        // The app server logout and the portal logout are started together; neither waits for the
        // other.
        UserRq rq = new UserRq();
        rq.setUsernumber(UserInfoManager.readAccount(context));
        appserverLoader.logout(rq).subscribe(callBack);
        // With a null callback the portal logout result, including its early errors when no logout
        // URL or parameters are stored, is not reported to anyone.
        portalLogout(null);
    }

    /**
     * 安全中心
     *
     * @param callBack
     */
    public void updateLocation(final SubscriberOnNextListener callBack) {
        // Registers location for the stored account with the safe server and records the outcome
        // in the update-location flag.
        SafeServerBaseRq userNumberRq = new SafeServerBaseRq();
        userNumberRq.setBindnumber(UserInfoManager.readAccount(context));
        SubscriberOnNextListener progressOnNextListener = new SubscriberOnNextListener<String>() {

            // 如果有回调函数，执行；若果未设置，则什么都不做。
            @Override
            public void onNext(String o) {
                // The flag becomes true on success and false on any error, so it follows the last
                // update attempt.
                SharedPrefUtil.setIsUpdatelocationOk(true, context);
                if (callBack != null) {
                    callBack.onNext(o);
                }
            }

            @Override
            public void onError(ApiException e) {
                SharedPrefUtil.setIsUpdatelocationOk(false, context);
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        };
        // The wrapper, not the caller's listener, is subscribed, so the flag is always written
        // before the caller is called.
        ProgressObserver progressObserver = new ProgressObserver(progressOnNextListener, context);
        safeServerLoader.updatelocation(userNumberRq).subscribe(progressObserver);
    }

    /**
     * 关闭定位接口
     *
     * @param callBack
     */

    public void cancelUpdatelocation(final SubscriberOnNextListener callBack) {
        // Turns location off for the stored account.
        SafeServerBaseRq userNumberRq = new SafeServerBaseRq();
        userNumberRq.setBindnumber(UserInfoManager.readAccount(context));
        SubscriberOnNextListener progressOnNextListener = new SubscriberOnNextListener<String>() {

            // 如果有回调函数，执行；若果未设置，则什么都不做。
            @Override
            public void onNext(String o) {
                // Success clears the flag; on error it is left as it was.
                SharedPrefUtil.setIsUpdatelocationOk(false, context);
                if (callBack != null) {
                    callBack.onNext(o);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        };
        // A NormalObserver is used here, whereas updateLocation uses a ProgressObserver.
        NormalObserver progressObserver = new NormalObserver(progressOnNextListener, context);
        safeServerLoader.cancelUpdatelocation(userNumberRq).subscribe(progressObserver);
    }

    /**
     * 查询是否打开位置
     *
     * @param callBack
     */
    public void updatelocationSelect(final SubscriberOnNextListener callBack) {
        SafeServerBaseRq userNumberRq = new SafeServerBaseRq();
        userNumberRq.setBindnumber(UserInfoManager.readAccount(context));
        // Queries whether location is on and mirrors the answer into the flag: true when the call
        // succeeds, false when it fails.
        BaseObserverCallBack correctOnNextListener = new BaseObserverCallBack<String>(new SubscriberOnNextListener<String>() {
            // 如果有回调函数，执行；若果未设置，则什么都不做。
            @Override
            public void onNext(String o) {
                SharedPrefUtil.setIsUpdatelocationOk(true, context);
                if (callBack != null) {
                    callBack.onNext(o);
                }
            }

            @Override
            public void onError(ApiException e) {
                SharedPrefUtil.setIsUpdatelocationOk(false, context);
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        }, context);
        safeServerLoader.updatelocationSelect(userNumberRq).subscribe(correctOnNextListener);
    }

    /**
     * 安全中心 APP推送
     *
     * @param registionId
     * @param deviceCode
     * @param callBack
     */
    public void safeserverPushInit(String registionId, String deviceCode, String device_type, final BaseObserverCallBack<String> callBack) {
        // Same fields as ebPushInit, sent through the safe server loader.
        PushInitRq rq = new PushInitRq();
        rq.setUsernumber(UserInfoManager.readAccount(context));
        rq.setDevice_type(device_type);
        rq.setRegid(registionId);
        rq.setDevicecode(deviceCode);
        safeServerLoader.pushInit(rq).subscribe(callBack);
    }

    /**
     * 获取3A认证Url
     *
     * @param callBack
     */
    public void getCertificateUrl(BaseObserverCallBack callBack) {
        // Second step of the portal flow, using the redirect URL and parameters stored by
        // baiduRedict.
        JLog.i(TAG, "getCertificateUrl() 获取3A认证 Url ");
        String getRedictUrl = HttpConstance.getRedicturl();

        // Without a stored redirect URL the request is not sent and the caller gets code 1001.
        if (TextUtils.isEmpty(getRedictUrl)) {
            JLog.e(TAG, "getCertificateUrl getRedicturl==null");
            if (callBack != null) {
                callBack.onError(new ApiException(1001, "重定向返回url为空"));
            }
            return;
        }
        // A missing or empty parameter map also ends with code 1001 before any request.
        Map<String, String> param = HttpConstance.getRedictParam();
        if (param == null || param.size() == 0) {
            JLog.e(TAG, "getRedictParam==null");
            if (callBack != null) {
                callBack.onError(new ApiException(1001, "重定向返回参数为空"));
            }
            return;
        }

        // Wraps the caller's callback so the login URL and its parameters are saved before the
        // result is reported.
        BaseObserverCallBack observerCallBack = new BaseObserverCallBack<>(new SubscriberOnNextListener<XmlPortalLoginUrlRp>() {
            @Override
            public void onNext(XmlPortalLoginUrlRp o) {
                JLog.i(TAG, "getLoginUrl onNext : " + o.toString());
                // Saving runs first, so HttpConstance holds the new login URL and parameters even
                // when the caller then gets an error.
                saveCertificateParam(o);
                // An empty login URL counts as failure with code 1001, even though the request
                // itself succeeded.
                if (TextUtils.isEmpty(o.getRedirect().getLoginURL())) {
                    //param有效字段为空，作为错误处理
                    if (callBack != null) {
                        callBack.onError(new ApiException(1001, "获取网络认证参数接口响应参数为空，未解析到有效字段"));
                    }
                } else {
                    if (callBack != null) {
                        callBack.onNext(o);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                JLog.i(TAG, "getLoginUrl onError : " + e.toString());
                if (callBack != null) {
                    // Any transport or parse error is reported with this same code 1001 and fixed
                    // message; the original error is only logged.
                    callBack.onError(new ApiException(1001, "获取网络认证参数接口响应参数为空，未解析到有效字段"));
                }
            }
        }, context);
        // The stored redirect URL and its parameters are sent to the portal to ask for the login
        // URL.
        portalLoader.getLoginUrl(getRedictUrl, param).subscribe(observerCallBack);
    }

    /**
     * 认证
     *
     * @param number
     * @param password
     * @param callBack
     */
    public void certificate(String number, String password, SubscriberOnNextListener callBack) {
        // Third step: logs in to the portal with the URL and parameters saved by
        // saveCertificateParam.
        JLog.i(TAG, "certificate() ");
        String protalLoginUrl = HttpConstance.getProtalLoginUrl();

        // Without a stored login URL, no request is sent and the caller gets code 2002.
        if (TextUtils.isEmpty(protalLoginUrl)) {
            JLog.e(TAG, "certificate() getProtalLoginUrl==null");
            if (callBack != null) {
                callBack.onError(new ApiException(2002, "网络认证接口请求url为空"));
            }
            return;
        }
        // A null or empty parameter map ends the same way with code 2002.
        Map<String, String> loginParam = HttpConstance.getLoginParam();
        if (loginParam == null || loginParam.size() == 0) {
            JLog.e(TAG, "certificate() loginParam==null");
            if (callBack != null) {
                callBack.onError(new ApiException(2002, "网络认证接口请求参数为空"));
            }
            return;
        }

        // The prefixed account and the password are added to the parameters taken from the login
        // URL, overwriting any keys of the same name.
        loginParam.put("username", PREFIX_PROTAL+number);
        loginParam.put("Password", password);
        // The caller's listener is wrapped so the result code can be mapped to success or to error
        // codes 2002 or 2003.
        NormalObserver observerCallBack = new NormalObserver(new SubscriberOnNextListener<XmlCertifiRp>() {
            @Override
            public void onNext(XmlCertifiRp o) {
                // A null reply, a null authentication reply or a null response code each count as
                // failure.
                JLog.i(TAG, "certification onNext ");
                //response 50表示认证成功，160表示认证失败
                //获取到response为空时作为错误处理
                if (o == null || o.getAuthenticationReply() == null || o.getAuthenticationReply().getResponseCode() == null) {
                    if (callBack != null) {
                        callBack.onError(new ApiException(2002, "网络认证接口响应参数为空，未解析到有效字段"));
                    }
                } else {
                    JLog.i(TAG, "certification onNext : " + o.toString());
                    // Only code "50" counts as success.
                    if ("50".equals(o.getAuthenticationReply().getResponseCode())) {
                        //认证成功 保存3A认证下线用参数
                        saveLogoutParam(o);
                        // The account and password are stored only after success, so a failed
                        // login never replaces credentials saved earlier.
                        SharedPrefUtil.setAAApassword(context, number, password);
                        if (callBack != null) {
                            callBack.onNext(o);
                        }
                    } else if ("160".equals(o.getAuthenticationReply().getResponseCode())) {
                        //认证失败 账号不存在或者密码错误
                        if (callBack != null) {
                            callBack.onError(new ApiException(2003, o.getAuthenticationReply().getReplyMessage()));
                        }
                    } else {//有其他错误类型
                        if (callBack != null) {
                            String responseCode = o.getAuthenticationReply().getResponseCode();
                            // Any other code becomes 2002 with the code in brackets, for example
                            // message "busy" and code "99" give "busy(99)".
                            callBack.onError(new ApiException(2002, o.getAuthenticationReply().getReplyMessage() + "(" + responseCode + ")"));
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                JLog.i(TAG, "certification onError : " + e.toString());
                if (callBack != null) {
                    // Transport and parse errors become 2002 with a fixed message; the original is
                    // only logged.
                    callBack.onError(new ApiException(2002, "网络认证接口响应参数为空，未解析到有效字段"));
                }
            }
        }, context);
        // Sent to the stored login URL with the merged parameters.
        portalLoader.certification(protalLoginUrl, loginParam).subscribe(observerCallBack);
    }

    /**
     * Stores the logoff URL from a successful login and splits its query into
     * HttpConstance.logoutParam for portalLogout.
     */
    private void saveLogoutParam(XmlCertifiRp param) {
        JLog.i(TAG, "saveLogoutParam");
        // Without a logoff URL nothing is stored, and any earlier logout URL and parameters stay.
        if (param == null || param.getAuthenticationReply() == null || TextUtils.isEmpty(param.getAuthenticationReply().getLogoffURL())) {
            JLog.e(TAG, "saveCertificateParam param==null");
            return;
        }
        String logoutUrl = param.getAuthenticationReply().getLogoffURL();

        // The URL is stored before parsing, so it is saved even when its query cannot be split.
        HttpConstance.setProtalLogoutUrl(logoutUrl);
        JLog.i(TAG, "protalLogoutUrl:" + HttpConstance.protalLogoutUrl);
        String quest = "?";
        String mk = "&";
        // The query is parsed only when the URL has both "?" and "&"; a URL with one parameter,
        // like "...?a=1", keeps the URL but leaves the stored parameters as they were.
        if (logoutUrl.contains(quest) && logoutUrl.contains(mk)) {
            Map<String, String> map = new HashMap<>();
            String[] params = logoutUrl.substring(logoutUrl.indexOf(quest) + 1).split(mk);
            JLog.i(TAG, "params: " + Arrays.toString(params));
            // Old parameters are cleared before the new ones are collected, so if no pair is valid
            // the stored map stays empty.
            HttpConstance.logoutParam.clear();
            for (String param2 : params) {
                if (param2.contains("=")) {
                    // A pair must split into exactly two parts: "a=1" is kept, while "a=" or
                    // "a=1=2" is skipped.
                    String[] split = param2.split("=");
                    if (split.length == 2) {
                        map.put(split[0], split[1]);
                    }
                }
            }
            // The map is stored only when at least one pair was kept.
            if (map.size() > 0) {
                HttpConstance.setLogoutParam(map);
                JLog.i(TAG, "HttpConstance.logoutParam:" + HttpConstance.logoutParam);
            }
        }
    }

    /**
     * 注销下线
     * @param callBack
     */
    public void portalLogout( final SubscriberOnNextListener callBack){
        // Last step: logs off the portal using the URL and parameters saved by saveLogoutParam.
        JLog.i(TAG, "portalLogout() ");
        String logouturl = HttpConstance.getProtalLogoutUrl();

        // Without a stored logoff URL no request is sent and the caller gets code 3002.
        if (TextUtils.isEmpty(logouturl)) {
            JLog.e(TAG, "portalLogout() logouturl==null");
            if (callBack != null) {
                callBack.onError(new ApiException(3002, "网络下线接口请求url为空"));
            }
            return;
        }
        // An empty or missing parameter map also ends with 3002.
        Map<String, String> logoutParam = HttpConstance.getLogoutParam();
        if (logoutParam == null || logoutParam.size() == 0) {
            JLog.e(TAG, "portalLogout() logoutParam==null");
            if (callBack != null) {
                callBack.onError(new ApiException(3002, "网络下线接口请求参数为空"));
            }
            return;
        }

        // The caller's listener is wrapped so the portal's response code decides between onNext
        // and onError.
        NormalObserver observerCallBack =new NormalObserver(new SubscriberOnNextListener<XmlOfflineRp>() {
            @Override
            public void onNext(XmlOfflineRp o) {
                JLog.i(TAG, "portalLogout onNext : ");
                // A null reply, a null logoff reply or a null code counts as failure.
                if (o == null || o.getLogoffReply() == null || o.getLogoffReply().getResponseCode() == null) {
                    if (callBack != null) {
                        callBack.onError(new ApiException(3002, "网络下线接口响应参数为空，未解析到有效字段"));
                    }
                }else {
                    JLog.i(TAG, "portalLogout onNext : " + o.toString());
                    String responseCode = o.getLogoffReply().getResponseCode();
                    // Only code "150" is treated as success.
                    if ("150".equals(responseCode)){
                        if (callBack != null) {
                            callBack.onNext(o);
                        }
                    }else {
                        if (callBack != null) {
                            // Other codes become 3002 with the reply message followed by the code
                            // in brackets.
                            callBack.onError(new ApiException(3002, o.getLogoffReply().getReplyMessage() + "(" + responseCode + ")"));
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                JLog.i(TAG, "portalLogout onError : " + e.toString());
                if (callBack != null) {
                    // Transport and parse errors become 3002 with a fixed message.
                    callBack.onError(new ApiException(3002, "网络下线接口响应参数为空，未解析到有效字段"));
                }
            }
        },context);
        // Sent to the stored logoff URL with its query parameters; the stored URL and parameters
        // are not cleared here.
        portalLoader.offline(logouturl,logoutParam).subscribe(observerCallBack);

    }
    /**
     * 访问百度
     * @param callback
     */
    public void baiduRedict( SubscriberOnNextListener callback) {
        // First step of the portal flow: probes a fixed public page, and on a redirect records
        // where the portal sends the device, then asks for the login URL.
        JLog.i(TAG, "baiduRedict ");
        if (callback != null) {
            JLog.i(TAG, "baiduRedict callback:" + callback.toString());
        }
        // The blocking call runs on a new thread, since Android does not allow network calls on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bound to the main looper, so every result handed to callbackToMain reaches the
                // callback on the UI thread.
                final Handler mHandler = new Handler(Looper.getMainLooper());
                OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient().newBuilder();
                // Redirects are not followed, so a portal redirect comes back as a 3xx status
                // whose Location header can be read.
                okhttpClientBuilder.followRedirects(false);
                OkHttpClient okHttpClient  = okhttpClientBuilder.build();

                // The address is passed through Api.serverAddress, and the Host header is fixed to
                // the page's host whatever address that returns.
                Request request = new Request.Builder()
                        .url(com.evrovan.wificallingmidlibrary.netbyokhttp.Api.serverAddress("http://www.baidu.com/"))
                        .header("Host", "www.baidu.com")
                        .method("GET", null)
                        .build();
                try {
                    // Synchronous call on this worker thread.
                    Response response = okHttpClient.newCall(request).execute();
                    JLog.i(TAG, "baidu() response code:" + response.code());
                    // With no body the thread ends without calling the callback at all.
                    if (response.body() == null) {
                        return;
                    }
                    response.body();
                    // Status 200 means the page was reached directly, reported as code 0, which
                    // callbackToMain turns into onNext.
                    if (response.code() == 200) {
                        callbackToMain(mHandler, 0, "baidu return 200", callback);
                    } else if (response.code() >= 300 && response.code() <= 400) {
                        //重定向
                        String locationurl = response.header("Location");
                        // The Location header is the portal's redirect; it is stored as the
                        // redirect URL before its query is checked.
                        if (!TextUtils.isEmpty(locationurl)) {
                            JLog.i(TAG, "获取设备重定向url成功 url: "+locationurl);
                            HttpConstance.setRedicturl(locationurl);
                            if (locationurl != null && locationurl.contains("?")) {
                                Map<String, String> map = new HashMap<>();
                                // Both "?" and "&" are required, so a redirect with a single query
                                // parameter is reported as error 1001 and the portal flow stops.
                                if (locationurl.contains("&")) {
                                    // Same parsing as saveLogoutParam: text after the first "?"
                                    // split on "&", keeping only pairs that split into exactly two
                                    // parts.
                                    final String[] params = locationurl.substring(locationurl.indexOf("?") + 1).split("&");
                                    JLog.i(TAG, "params: " + Arrays.toString(params));
                                    // Old redirect parameters are cleared first, so if no pair is
                                    // valid getCertificateUrl will fail with 1001.
                                    HttpConstance.redictParam.clear();
                                    for (String param : params) {
                                        if (param.contains("=")) {
                                            String[] split = param.split("=");
                                            if (split.length == 2) {
                                                map.put(split[0], split[1]);
                                            }
                                        }
                                    }
                                    if (map.size() > 0) {
                                        HttpConstance.setRedictParam(map);
                                    }



                                    JLog.i(TAG, "开始获取3a认证接口url");
                                    // Chains into getCertificateUrl, which saves the login URL and
                                    // parameters that certificate needs next.
                                    getCertificateUrl(new BaseObserverCallBack<XmlPortalLoginUrlRp>(new SubscriberOnNextListener<XmlPortalLoginUrlRp>() {
                                        @Override
                                        public void onNext(XmlPortalLoginUrlRp o) {
                                            JLog.i(TAG, "getCertificateUrl onNext 成功获取3A认证Url: " + o.toString());
                                            // Success is reported as code 1000, and callbackToMain
                                            // sends any non-zero code to onError, so callers must
                                            // check the code to tell success from failure.
                                            callbackToMain(mHandler, 1000, "成功获取3A认证Url", callback);
                                        }

                                        @Override
                                        public void onError(ApiException e) {
                                            JLog.i(TAG, "getCertificateUrl onError 未获取3A认证Url : " + e.toString());
                                            // Any failure of the login URL step is reported to the
                                            // caller only as 1001.
                                            callbackToMain(mHandler, 1001, " 未获取3A认证Url", callback);
                                        }
                                    }, Utils.getApp()));
                                } else {
                                    // Reached when the redirect has "?" but no "&".
                                    callbackToMain(mHandler, 1001, " locationurl 未包含&", callback);
                                }
                            } else {
                                callbackToMain(mHandler, 1001, " locationurl未包含？", callback);
                            }
                        } else {
                            callback.onError(new ApiException(10000005, " locationurl=null "));
                            callbackToMain(mHandler, 1001, " locationurl=null ", callback);
                        }
                    } else {
                        // Statuses outside 200 and the 300 to 400 range, for example 404, are
                        // reported as 10000005 with the status in the message.
                        callbackToMain(mHandler, 10000005, " baidu 响应码非200,code " + response.code(), callback);
                    }
                } catch (Exception e) {
                    //断网、运营商网络错误
                    e.printStackTrace();
                    JLog.e(TAG, "baidu() Exception:" + e.toString());
                    // Network failures and exceptions thrown inside the try, callback errors
                    // included, end here as 10000005 with the exception text.
                    callbackToMain(mHandler, 10000005, " baidu 响应码Exception： " + e.toString(), callback);
                }
            }

        }).start();
    }
    /**
     * 回调发送到主线程
     *
     * @param mHandler
     * @param code
     * @param message
     * @param callback
     */
    private void callbackToMain(Handler mHandler, int code, String
            message, SubscriberOnNextListener callback) {
        // Moves the result onto the handler's thread; a null callback makes the post do nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Code 0 alone is success and the message is passed to onNext; any other code,
                    // 1000 included, is wrapped in an ApiException for onError.
                    if (code == 0) {
                        callback.onNext(message);
                    } else {
                        callback.onError(new ApiException(code, message));
                    }
                }
            }
        });
    }

    /**
     * 保存3A认证参数，用于认证
     *
     * @param param
     */
    public void saveCertificateParam(XmlPortalLoginUrlRp param) {
        // Stores the portal login URL from the redirect reply and splits its query into
        // HttpConstance.loginParam for certificate.
        JLog.i(TAG, "saveCertificateParam");
        // Without a login URL nothing is stored, so certificate keeps any earlier URL and
        // parameters.
        if (param == null || param.getRedirect() == null || TextUtils.isEmpty(param.getRedirect().getLoginURL())) {
            JLog.e(TAG, "saveCertificateParam param==null");
            return;
        }
        String loginUrlString = param.getRedirect().getLoginURL();

        // The URL is stored before parsing, so a URL with a single query parameter is saved while
        // the stored parameters keep their old values.
        HttpConstance.setProtalLoginUrl(loginUrlString);
        JLog.i(TAG, "protalLoginUrl:" + HttpConstance.protalLoginUrl);
        String quest = "?";
        String mk = "&";
        if (loginUrlString.contains(quest) && loginUrlString.contains(mk)) {
            Map<String, String> map = new HashMap<>();
            String[] params = loginUrlString.substring(loginUrlString.indexOf(quest) + 1).split(mk);
            // Old parameters are cleared only once the URL has both separators, so if no pair is
            // valid the stored map stays empty.
            HttpConstance.loginParam.clear();
            JLog.i(TAG, "params: " + Arrays.toString(params));
            for (String param2 : params) {
                if (param2.contains("=")) {
                    String[] split = param2.split("=");
                    if (split.length == 2) {
                        map.put(split[0], split[1]);
                    }
                }
            }
            // Stored only when at least one key=value pair was kept.
            if (map.size() > 0) {
                HttpConstance.setLoginParam(map);
                JLog.i(TAG, "HttpConstance.loginParam:" + HttpConstance.loginParam);
            }
        }
    }

    /**
     * 访问百度
     */
    public void baidu( SubscriberOnNextListener callback) {
        // Same probe as baiduRedict without the redirect handling: it only reports whether the
        // page answered with 200.
        JLog.i(TAG, "baidu ");
        if (callback != null) {
            JLog.i(TAG, "baidu callback:" + callback.toString());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bound to the main looper, so results reach the callback on the UI thread.
                final Handler mHandler = new Handler(Looper.getMainLooper());
                OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient().newBuilder();
                // Redirects are not followed, so a portal redirect shows up as a non-200 status.
                okhttpClientBuilder.followRedirects(false);
                OkHttpClient okHttpClient  = okhttpClientBuilder.build();

                Request request = new Request.Builder()
                        .url(com.evrovan.wificallingmidlibrary.netbyokhttp.Api.serverAddress("http://www.baidu.com/"))
                        .header("Host", "www.baidu.com")
                        .method("GET", null)
                        .build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    JLog.i(TAG, "baidu() response code:" + response.code());
                    // With no body the thread ends without calling the callback.
                    if (response.body() == null) {
                        return;
                    }
                    response.body();
                    // Only status 200 is success, passed to onNext as code 0.
                    if (response.code() == 200) {
                        callbackToMain(mHandler, 0, "baidu return 200", callback);
                    } else {
                        // Any other status, redirects included, becomes error -1.
                        callbackToMain(mHandler, -1, "baidu fail", callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network failures also become -1, with the exception text added to the
                    // message.
                    callbackToMain(mHandler, -1, "baidu fail" + e.toString(), callback);
                }
            }
        }).start();
    }
}
