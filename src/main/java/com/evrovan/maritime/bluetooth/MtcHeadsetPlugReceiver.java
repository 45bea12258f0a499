/*
 * start registers this receiver for the plug broadcast and reads the plug state from the sticky
 * broadcast that registration returns. onReceive then compares each new broadcast with mPlugged
 * and calls back only on a real change. stop unregisters but keeps mPlugged, which the next start
 * refreshes.
 */
package com.evrovan.maritime.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrovan.jlog.JLog;

/**
 * Follows the wired headset (Intent.ACTION_HEADSET_PLUG) while a call holds audio: mPlugged is the current state,
 * and the callback hears each plug or unplug after start(); the state the system hands over at registration only
 * sets mPlugged.
 */
public class MtcHeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = MtcHeadsetPlugReceiver.class.getSimpleName();

    public interface Callback {
        void mtcHeadsetStateChanged(boolean connected);
    }

    public boolean mPlugged;
    private Callback mCallback;
    private boolean mRegistered;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void start(Context context) {
        if (mRegistered) {
            return;
        }
        // The plug broadcast is sticky, so registering returns the last one sent, or null if none
        // was sent.
        Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        mRegistered = true;
        if (sticky != null) {
            // A state extra of 1 means plugged; a missing extra reads as unplugged.
            mPlugged = sticky.getIntExtra("state", 0) == 1;
        }
    }

    public void stop(Context context) {
        if (!mRegistered) {
            return;
        }
        context.unregisterReceiver(this);
        mRegistered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        boolean plugged = intent.getIntExtra("state", 0) == 1;
        JLog.i(TAG, "headset plugged:" + plugged);
        // The sticky copy is delivered to onReceive too. That copy, and any repeat of the current
        // state, only update mPlugged, so the callback never hears a state it already knows.
        if (isInitialStickyBroadcast() || plugged == mPlugged) {
            mPlugged = plugged;
            return;
        }
        mPlugged = plugged;
        if (mCallback != null) {
            mCallback.mtcHeadsetStateChanged(plugged);
        }
    }
}
