/*
 * Holds the portal login and logout data found during the ship portal flow. Each setter updates
 * its static field and also persists the value through SharedPrefUtil. Each getter reads only from
 * SharedPrefUtil, so getters answer even in a new process where the fields are still empty. Every
 * access goes through the application returned by Utils.getApp.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import com.blankj.utilcode.util.Utils;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The ship portal's addresses and parameters: the redirect the probe got, the login URL and the logout URL, each
 * with the parameters of its query. They are kept in SharedPrefUtil, so a portal logout still works after the app
 * restarts; the fields hold what this run set.
 */
public class HttpConstance {
    /**
     * Written only by the setters here and never read by the getters. In a new process they stay
     * null or empty until a setter runs again.
     */
    public static String protalLoginUrl;
    public static String protalLogoutUrl;
    /**
     * Setters replace these references with the caller's map rather than copying into them.
     */
    public static Map<String, String> redictParam = new HashMap<>();
    public static Map<String, String> loginParam = new HashMap<>();
    public static Map<String, String> logoutParam = new HashMap<>();

    /**
     * Has no static field; the redirect URL exists only in SharedPrefUtil.
     */
    public static String getRedicturl() {
        return SharedPrefUtil.getRedicturl(Utils.getApp());
    }

    public static void setRedicturl(String redicturl) {
        SharedPrefUtil.setRedicturl(Utils.getApp(), redicturl);
    }

    public static Map<String, String> getRedictParam() {
        return SharedPrefUtil.getRedictParam(Utils.getApp());
    }

    public static void setRedictParam(Map<String, String> param) {
        redictParam = param;
        SharedPrefUtil.setRedictParam(Utils.getApp(), param);
    }

    public static String getProtalLoginUrl() {
        return SharedPrefUtil.getProtalLoginUrl(Utils.getApp());
    }

    public static void setProtalLoginUrl(String url) {
        protalLoginUrl = url;
        SharedPrefUtil.setProtalLoginUrl(Utils.getApp(), url);
    }

    public static Map<String, String> getLoginParam() {
        return SharedPrefUtil.getLoginParam(Utils.getApp());
    }

    public static void setLoginParam(Map<String, String> param) {
        loginParam = param;
        SharedPrefUtil.setLoginParam(Utils.getApp(), param);
    }

    public static String getProtalLogoutUrl() {
        return SharedPrefUtil.getProtalLogoutUrl(Utils.getApp());
    }

    public static void setProtalLogoutUrl(String url) {
        protalLogoutUrl = url;
        SharedPrefUtil.setProtalLogoutUrl(Utils.getApp(), url);
    }

    public static Map<String, String> getLogoutParam() {
        return SharedPrefUtil.getLogoutParam(Utils.getApp());
    }

    public static void setLogoutParam(Map<String, String> param) {
        logoutParam = param;
        SharedPrefUtil.setLogoutParam(Utils.getApp(), param);
    }
}
