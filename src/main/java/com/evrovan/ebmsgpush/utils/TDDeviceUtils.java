/*
 * Matches the device's brand or manufacturer against a fixed maker name, ignoring case, so the
 * push code can pick the vendor channel.
 */
package com.evrovan.ebmsgpush.utils;

import android.os.Build;

/**
 * Tells the phone maker from the device's brand or manufacturer, which decides the push channel.
 */
public class TDDeviceUtils {

    public static final String BRAND = Build.BRAND;

    public static boolean isHuawei() {
        return isMaker("huawei");
    }

    public static boolean isOppo() {
        return isMaker("oppo");
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi");
    }

    private static boolean isMaker(String name) {
        // Either field suffices, so a device whose brand differs from its manufacturer still
        // matches on the other. A null Build value simply yields false.
        return name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
