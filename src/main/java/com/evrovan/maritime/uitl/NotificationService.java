/*
 * Clients bind, take the service from NotificationBinder.getService, then call showNotification to
 * post or update the notification and CancelNotification to remove it. Every call uses
 * getNotificationId, so each post replaces the last one. The protected getters let a subclass
 * change the id, the target screen and the icon. onDestroy cancels the notification as well.
 */
package com.evrovan.maritime.uitl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;

/**
 * The ongoing-call notification of the call screen (CallingActivity), shown while the screen is left during a call;
 * tapping it returns to the screen. Bound by the call presenter through NotificationBinder.
 */
public class NotificationService extends Service {
    private static final String TAG = NotificationService.class.getSimpleName();
    private static final String CHANNEL_ID = "call_ongoing";

    public class NotificationBinder extends Binder {
        public NotificationService getService() {
            return NotificationService.this;
        }
    }

    /**
     * One binder for all clients, each reaching the same service instance.
     */
    private final IBinder mBinder = new NotificationBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Serves as both the notify id and the PendingIntent request code, so notify and cancel always
     * address the same notification.
     */
    protected int getNotificationId() {
        return 2001;
    }

    protected Class<?> getCallActivity() {
        return CallingActivity.class;
    }

    protected int getSmallIcon() {
        return android.R.drawable.sym_call_outgoing;
    }

    /**
     * Shows the notification with the peer as title and the call state as text. talkSeconds is the talk time so far,
     * from which the notification's chronometer counts on; a negative value (-2 before the call is answered) shows
     * no time.
     */
    public void showNotification(String title, String content, int talkSeconds) {
        JLog.i(TAG, "showNotification " + title + " " + content + " " + talkSeconds);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26; creating an existing channel id again leaves it in
            // place, so this can run on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通话", NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(this, getCallActivity());
        // SINGLE_TOP reuses the call screen when it is already on top instead of starting another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is added only from API 23, where it first exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getSmallIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(PendingIntent.getActivity(this, getNotificationId(), intent, flags));
        if (talkSeconds >= 0) {
            // The start time is set back by the talk time so the chronometer continues from there:
            // 65 seconds shows 1:05 at once. The 1000L keeps the product a long.
            builder.setWhen(System.currentTimeMillis() - talkSeconds * 1000L).setUsesChronometer(true).setShowWhen(true);
        } else {
            builder.setShowWhen(false);
        }
        Notification notification = builder.build();
        manager.notify(getNotificationId(), notification);
    }

    public void CancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(getNotificationId());
    }

    @Override
    public void onDestroy() {
        CancelNotification();
        super.onDestroy();
    }
}
