/*
 * Tells the launcher the app's unread count. applyCount finds the launcher activity, packs the
 * count together with that activity's package and class into one broadcast, and returns whether it
 * was sent. It holds no state, so each call sends the full count rather than a change.
 */
package com.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon badge: broadcasts the unread count for this app's launcher activity in the badge
 * intent that launchers with badge support listen for.
 */
public class ShortcutBadger {
    public static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String EXTRA_COUNT = "badge_count";
    public static final String EXTRA_PACKAGE_NAME = "badge_count_package_name";
    public static final String EXTRA_CLASS_NAME = "badge_count_class_name";

    /**
     * Returns false when the app has no launcher activity to badge; a count of 0 clears the badge.
     */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // No launch intent, or one without a component, means there is no icon to badge, so
        // nothing is sent.
        if (launch == null || launch.getComponent() == null) {
            return false;
        }
        ComponentName component = launch.getComponent();
        Intent intent = new Intent(INTENT_ACTION);
        intent.putExtra(EXTRA_COUNT, badgeCount);
        intent.putExtra(EXTRA_PACKAGE_NAME, component.getPackageName());
        intent.putExtra(EXTRA_CLASS_NAME, component.getClassName());
        // The broadcast goes out whether or not a launcher listens, so true means sent, not shown.
        context.sendBroadcast(intent);
        return true;
    }
}
