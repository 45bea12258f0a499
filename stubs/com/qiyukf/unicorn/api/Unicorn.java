/*
 * Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf, not served by any registry). The service is not
 * part of this host: the SDK starts with the app's key and keeps the user, but the service is never available, so no
 * conversation opens and no service message (nor unread count) arrives.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static String appKey;
    private static YSFUserInfo userInfo;
    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();

    /** Starts the SDK with the app's key; false (not started) without a key. */
    public static boolean init(Context context, String key, YSFOptions options, UnicornImageLoader imageLoader) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The options and the image loader are dropped. The notification entrance set in the
        // options and the app's loader are never used here, unlike in the Qiyu SDK.
        appKey = key;
        return true;
    }

    /** Whether the service can be reached: never on this host. */
    public static boolean isServiceAvailable() {
        return false;
    }

    /** Sets the user the service talks to; false before init. */
    public static boolean setUserInfo(YSFUserInfo info) {
        if (appKey == null) {
            return false;
        }
        userInfo = info;
        return true;
    }

    /** Opens the conversation with the service: no service on this host, so nothing opens. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    /** Forgets the user. */
    public static void logout() {
        userInfo = null;
    }

    /** The count of unread service messages: none arrive on this host, so 0. */
    public static int getUnreadCount() {
        return 0;
    }

    /** Adds (add true) or removes a listener of the unread count. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            unreadListeners.add(listener);
        } else {
            unreadListeners.remove(listener);
        }
    }
}
