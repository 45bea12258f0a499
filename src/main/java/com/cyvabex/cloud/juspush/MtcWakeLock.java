/*
 * Keeps a single static partial wake lock, created lazily from the application context.
 */
package com.cyvabex.cloud.juspush;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake for a while after a push, so that the call engine can refresh or log in.
 */
public class MtcWakeLock {

    /**
     * Created on first acquire and reused; the synchronized acquire keeps two threads from each
     * creating one.
     */
    private static PowerManager.WakeLock wakeLock;

    /** Holds one partial wake lock, released by itself after timeoutMs; a new push renews it. */
    public static synchronized void acquire(Context context, long timeoutMs) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "juspush:MtcWakeLock");
            // Not reference counted, so repeated acquires still need only one release, and each
            // timed acquire renews the timeout.
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire(timeoutMs);
    }
}
