/*
 * Stand-in for the JPush SDK (cn.jpush.android, not served by any registry): the push service is not part of this
 * host. init registers the device: the stand-in issues its registration id (one per app install, standin.PushIds).
 * No message is sent from here; the app's JPushMessageReceiver gets messages through its own methods.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import standin.PushIds;

public class JPushInterface {
    /** Extra of a tapped notification's intent: the message's extras as JSON text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String SERVICE = "jpush";
    private static boolean debugMode;
    private static BasicPushNotificationBuilder notificationBuilder;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers the device with the push service. */
    public static void init(Context context) {
        // The id is issued at once; the real SDK gets it from its service later.
        String id = PushIds.issue(context.getApplicationContext(), SERVICE);
        if (debugMode) {
            Log.d("JPushInterface", "registration id " + id);
        }
    }

    /** The id the push service gave this device; "" until it registers. */
    public static String getRegistrationID(Context context) {
        return PushIds.get(context.getApplicationContext(), SERVICE);
    }

    /** The service counts the app's screens in use; nothing is counted here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The sound, vibration and light that the service's notifications get from now on. */
    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        // Only stored; no notification is shown here, so this changes nothing.
        notificationBuilder = builder;
    }
}
