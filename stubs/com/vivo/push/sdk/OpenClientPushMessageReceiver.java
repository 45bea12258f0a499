/*
 * Stand-in for the vivo push SDK (com.vivo.push): the receiver an app extends and declares (ACTION) for the push
 * service's broadcasts. The reg id (PushClient.turnOnPush) goes to onReceiveRegId; a pass-through message reaches
 * the app through onTransmissionMessage.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra(EXTRA_REG_ID);
        // Only a reg id is passed on here. This stub never calls onTransmissionMessage, which
        // vivo's receiver does when a pass-through message arrives.
        if (regId != null) {
            onReceiveRegId(context, regId);
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }
}
