/*
 * Builds and posts the missed-call notification, with the peer number as its text. On API 26 and
 * later it first registers the channel the builder names. Tapping reopens the app through its
 * launcher intent, when the package has one.
 */
package com.evrovan.ebjar.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evrovan.ebjar.R;

/**
 * The missed-call notification: an incoming call that ended before its call screen opened. Tapping it opens the
 * app.
 */
public class CallNotificationHelper {
    private static final String CHANNEL_ID = "ebjar_call";
    /**
     * A fixed id, so a newer missed call replaces the earlier notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 1001;

    public static void showNotification(Context context, String peerNumber) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getResources().getString(R.string.ebjar_missed_call);
        // Channels exist only from API 26; the localized title also serves as the channel name.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_missed)
                .setContentTitle(title)
                .setContentText(peerNumber)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher activity, the notification is posted without a tap action.
        if (launch != null) {
            // FLAG_IMMUTABLE exists from API 23; FLAG_UPDATE_CURRENT refreshes the existing
            // pending intent for request code 0.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, flags));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
