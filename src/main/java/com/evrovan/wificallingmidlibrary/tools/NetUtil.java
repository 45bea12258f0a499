/*
 * Passes each call straight to the utility library's NetworkUtils and adds no caching, checks or
 * threading of its own.
 */
package com.evrovan.wificallingmidlibrary.tools;

import com.blankj.utilcode.util.NetworkUtils;

public class NetUtil {
    public static NetworkUtils.NetworkType getNetworkType(){
        return NetworkUtils.getNetworkType();
    }

    public static boolean isConnected(){
        return NetworkUtils.isConnected();
    }

    public static boolean isAvailableByPing(){
        return NetworkUtils.isAvailableByPing();
    }

    public static String getNetworkOperatorName(){
        return NetworkUtils.getNetworkOperatorName();
    }
}
