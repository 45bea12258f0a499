/*
 * Stand-in for the vivo push SDK (com.vivo.push, not served by any registry): the push service is not part of this
 * host. turnOnPush registers the device: the stand-in issues its reg id (one per app install, standin.PushIds) and
 * hands it to the app's OpenClientPushMessageReceiver.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import standin.PushIds;

public class PushClient {
    private static final String SERVICE = "vivopush";
    private final Context context;

    private PushClient(Context context) {
        this.context = context;
    }

    public static PushClient getInstance(Context context) {
        // Every call makes a new client, unlike vivo's single instance. The reg id lives in
        // PushIds, so every client sees the same one.
        return new PushClient(context.getApplicationContext());
    }

    public void turnOnPush() {
        String regId = PushIds.issue(context, SERVICE);
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId));
    }

    /** The device's reg id; "" until push is turned on. */
    public String getRegId() {
        return PushIds.get(context, SERVICE);
    }
}
