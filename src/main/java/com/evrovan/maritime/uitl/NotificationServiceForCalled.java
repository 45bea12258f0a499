/*
 * Fills in the NotificationService base with what the incoming-call notification needs: its id,
 * the screen a tap opens and its icon. A bound client gets this running instance through the
 * binder and can then drive the notification directly.
 */
package com.evrovan.maritime.uitl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;

/**
 * The incoming-call notification of the ringing screen (CalledActivity), shown while that screen is left; tapping it
 * returns to the screen. Bound by the incoming-call presenter through NotificationBinder.
 */
public class NotificationServiceForCalled extends NotificationService {

    /**
     * Returned from onBind; getService hands back the outer service object itself, so the binding
     * client must run in the same process.
     */
    public class NotificationBinder extends Binder {
        public NotificationServiceForCalled getService() {
            return NotificationServiceForCalled.this;
        }
    }

    private final IBinder mBinder = new NotificationBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    protected int getNotificationId() {
        return 2002;
    }

    @Override
    protected Class<?> getCallActivity() {
        return CalledActivity.class;
    }

    @Override
    protected int getSmallIcon() {
        return android.R.drawable.sym_call_incoming;
    }
}
