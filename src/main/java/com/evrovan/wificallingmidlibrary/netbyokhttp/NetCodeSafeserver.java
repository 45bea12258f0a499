/*
 * Same lookup as NetCodeAppserver, for safe server codes. Several codes share one text, so a
 * caller that must tell them apart has to compare the code, not the text.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts the app shows for the safe server's result codes (location updates) and for the network errors of its
 * requests.
 */
public class NetCodeSafeserver {
    private static final Map<Integer, String> DES = new HashMap<>();

    static {
        DES.put(10000003, "网络请求超时，请稍后重试");
        DES.put(10000004, "网络连接异常，请检查网络后重试");
        DES.put(10000005, "服务器响应异常，请稍后重试");
        DES.put(20000008, "号码已停机，无法更新位置");
        DES.put(20000079, "位置更新失败");
        DES.put(20000081, "手机在线，无需更新位置");
        DES.put(20000092, "手机在线，无需更新位置");
        DES.put(20000096, "号码处于紧急托管状态");
        DES.put(20000100, "号码已停机，无法更新位置");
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
        // Unknown codes give only the bracketed code, e.g. "(20000001)".
        return getDes(code) + "(" + code + ")";
    }
}
