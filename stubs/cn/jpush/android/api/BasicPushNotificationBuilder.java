/*
 * Stand-in for the JPush SDK (cn.jpush.android): how the push service's notifications are shown (Notification
 * DEFAULT_* flags).
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
