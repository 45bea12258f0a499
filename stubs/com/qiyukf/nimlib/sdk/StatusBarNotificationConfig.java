/*
 * Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf, not served by any registry): how the SDK's
 * notifications of new service messages look; no service messages arrive on this host.
 */
package com.qiyukf.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** The screen a tapped notification opens. */
    public Class<? extends Activity> notificationEntrance;
}
