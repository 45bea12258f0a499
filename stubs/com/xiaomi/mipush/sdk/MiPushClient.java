/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk, not served by any registry): the push service is not part of
 * this host. registerPush with the app's id and key registers the device: the stand-in issues its reg id (one per
 * app install, standin.PushIds) and hands the "register" command's result to the app's PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import standin.PushIds;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static final String SERVICE = "mipush";

    /** Without an app id and key the service refuses the app: result code 1 and no reg id. */
    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        boolean known = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        String regId = known ? PushIds.issue(app, SERVICE) : null;
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER)
                .putExtra(PushMessageReceiver.EXTRA_ARGUMENT, regId)
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, known ? 0L : 1L));
    }

    /** Ends the registration; the next one gives a new reg id. */
    public static void unregisterPush(Context context) {
        PushIds.drop(context.getApplicationContext(), SERVICE);
    }

    /** The device's reg id; "" while the app is not registered. */
    public static String getRegId(Context context) {
        return PushIds.get(context.getApplicationContext(), SERVICE);
    }
}
