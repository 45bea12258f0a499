/*
 * Stand-in for the call engine's video devices (com.cyvabex.cloud.zmf, a device-level engine no registry serves).
 * The app makes audio calls only; no camera or render is opened.
 */
package com.cyvabex.cloud.zmf;

import android.content.Context;

public class ZmfVideo {
    private static boolean sInitialized;

    public static int initialize(Context context) {
        sInitialized = context != null;
        return sInitialized ? 0 : -1;
    }
}
