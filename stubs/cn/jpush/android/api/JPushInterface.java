/*
 * Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): the push service is not part of this
 * host, so the device is never registered with it and has no registration id.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The id the push service gave this device; "" until it registers, and here it never does. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
