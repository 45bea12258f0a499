/*
 * Handles SIM state change broadcasts by reading the current SIM state from TelephonyManager and
 * logging it. On the first READY state that this receiver instance sees, it records the time. Any
 * other broadcast action is ignored.
 */
package com.evrovan.ebauth.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evrovan.jlog.JLog;

public class EbSimCardChangeReceiver extends BroadcastReceiver {

    private static String TAG = EbSimCardChangeReceiver.class.getSimpleName();
    /**
     * Zero means no READY state has been seen yet. It is set once, on the first READY, and is
     * never reset by this class.
     */
    private long firstReadyTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The literal is the receiver of equals, so an intent with a null action is ignored rather
        // than throwing.
        if (!("android.intent.action.SIM_STATE_CHANGED").equals(intent.getAction())) {
            return;
        }

        JLog.i(TAG, "type=" + intent.getAction());
        // Zero is the SIM_STATE_UNKNOWN constant. If no TelephonyManager is available, the switch
        // enters at the first case and falls through, logging all five error lines.
        int simstate = 0;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            simstate = telephonyManager.getSimState();
        }
        // Each non-ready state deliberately falls through to log all following states
        switch (simstate) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                JLog.e(TAG, "TelephonyManager type SIM_STATE_UNKNOWN 未知状态");
            case TelephonyManager.SIM_STATE_ABSENT:
                JLog.e(TAG, "TelephonyManager type SIM_STATE_ABSENT 无卡");
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                JLog.e(TAG, "TelephonyManager type SIM_STATE_PIN_REQUIRED 需要PIN解锁");
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                JLog.e(TAG, "TelephonyManager type SIM_STATE_PUK_REQUIRED 需要PUK解锁");
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                JLog.e(TAG, "TelephonyManager type SIM_STATE_NETWORK_LOCKED 需要NetworkPIN解锁");
                break;
            case TelephonyManager.SIM_STATE_READY:
                // Only the first READY stores a timestamp. Later READY events keep the earlier
                // value and measure from it.
                if (firstReadyTime == 0) {
                    firstReadyTime = System.currentTimeMillis();
                }
                JLog.i(TAG, "TelephonyManager type SIM_STATE_READY 良好");
                long subTime = System.currentTimeMillis() - firstReadyTime;
                break;

            default:
                break;
        }

    }


}
