/*
 * Looks up texts for the portal step codes and for two network-error codes. Unknown codes give an
 * empty text.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts the app shows for the results of the ship portal steps (OtherProcess: the probe and its redirect, the
 * login URL, the certification, the logout).
 */
public class NetCodePortal {
    private static final Map<Integer, String> DES = new HashMap<>();

    static {
        DES.put(1000, "需要进行上网认证");
        DES.put(1001, "获取上网认证地址失败");
        DES.put(2002, "上网认证失败");
        DES.put(2003, "上网账号或密码错误");
        DES.put(3002, "网络下线失败");
        DES.put(10000003, "网络请求超时，请稍后重试");
        // There is no entry for 10000004 here, unlike NetCodeAppserver, so that code gives "" for
        // portal steps.
        DES.put(10000005, "网络访问异常，请稍后重试");
    }

    /**
     * The text for the code, or "" for a code without one.
     */
    public static String getDes(int code) {
        String des = DES.get(code);
        return des == null ? "" : des;
    }

    /**
     * The text followed by the code in brackets.
     */
    public static String getDesAddcode(int code) {
        // For an unknown code the result is just "(" + code + ")".
        return getDes(code) + "(" + code + ")";
    }
}
