/*
 * Holds the constants of the JSON app-server calls: the base address, the app key, the signing
 * secret, the call engine's login password and audio mode, and the operation names. NetEngine
 * joins HOST with an operation name to form each request URL. getSign keeps the secret private by
 * passing it only to SignUtils.
 */
package com.evrovan.wificallingmidlibrary.net;

import com.evrovan.wificallingmidlibrary.netbyokhttp.SignUtils;

/**
 * The JSON operations that NetEngine posts: the server they go to (HOST + operation), the app's key and sign for
 * the WIFICALLINGAUTH header, the call engine's password and audio mode.
 */
public class Api {

    /**
     * Ends with a slash, so an appended operation name forms a full path.
     * netbyokhttp.Api.serverAddress may still replace its scheme, host and port before the request
     * is sent.
     */
    public static final String HOST = "https://voice.example:27443/wificalling_appserver/v1_0_2/";

    public static final String appkey = "maritime-android";
    /**
     * Private: only getSign reads it.
     */
    private static final String APPSECRET = "maritime-android-secret";

    /**
     * 菊风(通话引擎)登录密码
     */
    public static final String JUSTTALK_PWD = "maritime-sip";
    /**
     * 语音格式：100 AMR，101 G711
     */
    public static final int AUDIOMODE = 100;

    /**
     * Each operation name is the last path segment of its endpoint, e.g. USER_LOGIN gives HOST +
     * "user_login". Some constant names differ from their values (QUERYLOCATION is
     * "updatelocationselect", CALLRECORDSDETAIL is "usercalllog_list"), so match server paths by
     * value, not by constant name.
     */
    public static final String USER_LOGIN = "user_login";
    public static final String PASSWORD_CHECK = "password_check";
    public static final String USER_REGISTER = "user_register";
    public static final String USER_INFO = "user_info";
    public static final String BUSINESS_INFO = "business_info";
    public static final String USER_SUBSCRIBE = "user_subscribe";
    public static final String PASSWORD_REVERT = "password_revert";
    public static final String USER_LOGOUT = "user_logout";
    public static final String QUERYLOCATION = "updatelocationselect";
    public static final String RECHARGE_TYPE = "user_recharge";
    public static final String USERBILLLIST = "user_billlist";
    public static final String PAYMENT_INFO = "payment_info";
    public static final String GETINVITECODE = "getinvitecode";
    public static final String GETTRUSTSTATE = "gettruststate";
    public static final String SMS_VERIFICATION_CODE = "sms_verification_code";
    public static final String USER_CHECK_REGISTER = "user_check_register";
    public static final String USER_SHAREINFO = "user_shareinfo";
    public static final String POPUPMSG_LIST = "popupmsg_list";
    public static final String PEERNUMBER_MARKYPE = "peernumber_markype";
    public static final String USER_CHECK_AUTHTYPE = "user_check_authtype";
    public static final String FEEDBACK_ALIFAILURE = "feedback_alifailure";
    public static final String REGISTERFAIL_INSTRUCTION = "registerfailinstruction";
    public static final String GETEXCHANGERATE = "getexchangerate";
    public static final String SETUSEREXCHANGE = "setuserexchange";
    public static final String GETWXARTICLEINFO = "getwxarticleinfo";
    public static final String SYSMSG_LIST = "sysmsg_list";
    public static final String UPDATELOCATION = "updatelocation";
    public static final String CALLRECORDSDETAIL = "usercalllog_list";
    public static final String USER_ALLPACKAGEINFO = "user_allpackageinfo";
    public static final String USER_PACKAGEACTIVE = "user_packageactive";
    public static final String USER_PAYMENT_ORDERSTR = "user_payment_orderstr";
    public static final String PAYMENT_QUERY = "payment_query";

    /**
     * 签名：时间戳(秒)拼接appsecret后MD5的后16位
     */
    public static String getSign(Long time) {
        // Delegates to SignUtils.getSignDomain with the private secret; this is the only place the
        // secret leaves this class.
        return SignUtils.getSignDomain(time, APPSECRET);
    }
}
