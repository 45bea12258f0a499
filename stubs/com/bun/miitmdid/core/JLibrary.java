/*
 * Stand-in for the MSA device-identifier SDK's loader (com.bun.miitmdid, not served by any registry): the real one
 * loads the SDK's native library; this host has none, so there is nothing to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
