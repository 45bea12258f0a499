/*
 * Reads and writes the SDK settings. Each accessor opens the preferences through the application
 * context, so any context works. Every setter commits one key on its own.
 */
package com.evrovan.ebjar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings in the private preferences file "ebjarsdk_init_info": the SIP domain, the call server's app
 * key and address, and the version line. Getters return "" for a value never set.
 */
public class SdkConfig {

    private static SharedPreferences prefs(Context context) {
        // Fetched on every call rather than held in a field.
        return context.getApplicationContext().getSharedPreferences("ebjarsdk_init_info", Context.MODE_PRIVATE);
    }

    public static String getDomain(Context context) {
        return prefs(context).getString("domain", "");
    }

    /** null removes the domain. */
    public static void setDomain(String domain, Context context) {
        // commit writes synchronously on the calling thread.
        prefs(context).edit().putString("domain", domain).commit();
    }

    public static String getJustAppKey(Context context) {
        return prefs(context).getString("justappkey", "");
    }

    public static void setJustAppKey(String appKey, Context context) {
        prefs(context).edit().putString("justappkey", appKey).commit();
    }

    public static String getJustAddress(Context context) {
        return prefs(context).getString("justaddress", "");
    }

    public static void setJustAddress(String address, Context context) {
        prefs(context).edit().putString("justaddress", address).commit();
    }

    public static String getVersionInfo(Context context) {
        return prefs(context).getString("versioninfo", "");
    }

    public static void saveVersionInfo(String versionInfo, Context context) {
        prefs(context).edit().putString("versioninfo", versionInfo).commit();
    }
}
