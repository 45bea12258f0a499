/*
 * Passes the count to ShortcutBadger.applyCount and drops its result, so a caller cannot tell when
 * the app had no launcher activity and nothing was sent.
 */
package shortcut.badge;

import android.content.Context;

import com.shortcutbadger.ShortcutBadger;

/**
 * Sets the launcher icon's unread count (ShortcutBadger's badge intent).
 */
public class NotificationHelper {

    public static void applyBadgeCount(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
    }
}
