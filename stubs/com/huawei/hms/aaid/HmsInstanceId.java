/*
 * Stand-in for the HMS push SDK (com.huawei.hms.aaid, not served by any registry): the push service is not part of
 * this host. getToken gives the device's token (one per app install, standin.PushIds; the same as the HMS 2 calls
 * give) when the device has the mobile services (a.d.a.b.c_2), and hands a new token to the app's HmsMessageService.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.push.HmsMessageService;

import standin.PushIds;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    /** The device's push token; "" without the mobile services. */
    public String getToken() {
        if (a.d.a.b.c_2.a().a(context) != 0) {
            return "";
        }
        String token = PushIds.get(context, "hms");
        if (token.isEmpty()) {
            token = PushIds.issue(context, "hms");
            context.startService(new Intent(HmsMessageService.ACTION).setPackage(context.getPackageName())
                    .putExtra(HmsMessageService.EXTRA_TOKEN, token));
        }
        return token;
    }
}
