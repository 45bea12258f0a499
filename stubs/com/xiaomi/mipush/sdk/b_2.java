/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk): the client calls under the short names another build of the
 * SDK gave them (c register, u unregister, l the reg id); they are MiPushClient's.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class b_2 {
    public static void c(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }

    public static void u(Context context) {
        MiPushClient.unregisterPush(context);
    }

    public static String l(Context context) {
        return MiPushClient.getRegId(context);
    }
}
