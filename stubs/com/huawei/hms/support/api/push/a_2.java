/*
 * Stand-in for the HMS 2 push SDK (com.huawei.hms.support.api.push, renamed): the push API's name (a), which a
 * client (a.d.a.b.d_2) is built with, and its calls (b). The push service is not part of this host: the stand-in
 * issues the device's token (one per app install, standin.PushIds) and hands it to the app's PushReceiver.
 */
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import a.d.a.b.d_2;

import standin.PushIds;

public class a_2 {
    public static final String a = "push.api";
    static final String SERVICE = "hms";

    public static class b {
        /**
         * Asks for the token of a connected client built with the push API; the token goes to the app's
         * PushReceiver (onToken), the result only tells whether the request was taken.
         */
        public static Pending b(d_2 client) {
            boolean taken = client.isConnected() && client.hasApi(a);
            if (taken) {
                Context context = client.getContext();
                String token = PushIds.issue(context, SERVICE);
                context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(context.getPackageName())
                        .putExtra(PushReceiver.EXTRA_TOKEN, token));
            }
            return new Pending(new e_2(taken ? 0 : 1));
        }

        /** Deletes the device's token; the next request gets a new one. */
        public static void a(d_2 client, String token) {
            Context context = client.getContext();
            if (client.isConnected() && token.equals(PushIds.get(context, SERVICE))) {
                PushIds.drop(context, SERVICE);
            }
        }

        /** Asks whether the push channel is connected; the answer goes to the app's PushReceiver (onPushState). */
        public static void a(d_2 client) {
            Context context = client.getContext();
            context.sendBroadcast(new Intent(PushReceiver.ACTION_STATE).setPackage(context.getPackageName())
                    .putExtra(PushReceiver.EXTRA_STATE, client.isConnected()));
        }
    }

    /** A request's result, handed to the callback given to a(). */
    public static class Pending {
        private final e_2 result;

        Pending(e_2 result) {
            this.result = result;
        }

        public void a(a.d.a.c.b.e.d_2<e_2> callback) {
            callback.onResult(result);
        }
    }
}
