/*
 * Reports network and SIM facts: the current network type through ConnectionInfo, reachability
 * through one shell ping, whether mobile data is switched on through a hidden ConnectivityManager
 * method, and the SIM operator as a display label. The operator lookup reads the MCC+MNC code from
 * TelephonyManager and maps it through mapOperatorName.
 */
package com.evrovan.ebauth.biz.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evrovan.jlog.JLog;

import java.lang.reflect.Method;

/**
 *描述: 网络判断相关
 */

public class NetworkUtil {
    /**
     * 网络判断类
     */
    public static ConnectionInfo.NetworkType getNetworkInfo() {
        return ConnectionInfo.getNetworkType();
    }

    /**
     * 通过ping来判断是否有网络
     */
    public static boolean isPingAvailable() {
        // Sends one echo request (-c 1) with a one-second deadline (-w 1), so the call blocks
        // about a second at most when no reply arrives.
        ShellUtils.CommandResult commandResult = ShellUtils.exec3("ping -c 1 -w 1 123.125.114.144", false);
        boolean pingRet = false;
        // Exit code 0 means a reply came back; any other code reports false.
        if (commandResult.exitCode == 0) {
            pingRet = true;
        }
        String errorMsg = commandResult.errorOutput;
        if (errorMsg != null) {
            JLog.i("isAvailableByPing errorMsg", errorMsg);
        }

        String successMsg = commandResult.output;
        if (successMsg != null) {
            JLog.i("isAvailableByPing successMsg", successMsg);
        }
        return pingRet;
    }

    /**
     * 获取4g是否打开
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getMobileDataEnabled is not public API, so it is looked up by reflection; where it
            // is missing or blocked, the catch returns true and treats data as on.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            boolean isMobileDataEnable = (boolean) method.invoke(mConnectivityManager);
            JLog.i("NetUtil", "4g open " + isMobileDataEnable);
            return isMobileDataEnable;
        } catch (Exception e) {
            e.printStackTrace();
            JLog.i("NetUtil", "4g open " + true);
            return true;
        }
    }

    /**
     * 获取当前运营商
     */
    public static String getOperatorName(Context context) {
        // Below API 22 no lookup is attempted, and the unknown label is returned.
        if (android.os.Build.VERSION.SDK_INT < 22) {
            return "未知运营商";
        }
        if (context == null) {
            return "未知运营商";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "未知运营商";
        }
        // getSimOperator returns the SIM's MCC+MNC digits, such as "46001", or an empty string
        // when no SIM is ready.
        return mapOperatorName(telephonyManager.getSimOperator());
    }

    public static String mapOperatorName(String operator) {
        // Null and empty codes go straight to the unknown label.
        if (operator == null || "".equals(operator)) {
            return "未知运营商";
        }
        // Each group of codes maps to one of three operator labels: "46001" lands in the second
        // group, "46011" in the third, and any unlisted code falls to default.
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return "未知运营商";
        }
    }
}
