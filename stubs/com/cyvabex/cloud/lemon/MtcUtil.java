/*
 * Stand-in for the SIP call engine's utilities (com.cyvabex.cloud.lemon, a device-level engine no registry
 * serves): its log line, here written to logcat.
 */
package com.cyvabex.cloud.lemon;

import android.util.Log;

public class MtcUtil {
    public static void Mtc_AnyLogInfoStr(String tag, String info) {
        Log.i(tag, info);
    }
}
