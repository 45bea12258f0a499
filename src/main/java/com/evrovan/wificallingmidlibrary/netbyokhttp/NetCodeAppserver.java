/*
 * Maps app-server result codes and the network-error codes to the texts users see. The map is
 * filled once in the static initializer and only read afterwards.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts the app shows for the app server's result codes and for the network errors of its requests
 * (BaseObserverCallBack: 10000003 timeout, 10000004 connection, 10000005 other).
 */
public class NetCodeAppserver {
    private static final Map<Integer, String> DES = new HashMap<>();

    static {
        DES.put(10000003, "网络请求超时，请稍后重试");
        DES.put(10000004, "网络连接异常，请检查网络后重试");
        DES.put(10000005, "服务器响应异常，请稍后重试");
        DES.put(20000003, "您的账号已在其他终端绑定，请重新进行绑定");
        DES.put(20000004, "您的账号已在其他终端绑定，请重新进行绑定");
        DES.put(20000006, "该号码已在其他设备上绑定，确定后将解除原绑定并在本机重新绑定");
        DES.put(30000001, "服务异常，请稍后重试");
    }

    /**
     * The text for the code, or "" for a code without one.
     */
    public static String getDes(int code) {
        // An unknown code gives "", never null.
        String des = DES.get(code);
        return des == null ? "" : des;
    }

    /**
     * The text followed by the code in brackets, e.g. "服务异常，请稍后重试(30000001)".
     */
    public static String getDesAddcode(int code) {
        // An unknown code yields only the bracketed number, e.g. getDesAddcode(12345) returns
        // "(12345)".
        return getDes(code) + "(" + code + ")";
    }
}
