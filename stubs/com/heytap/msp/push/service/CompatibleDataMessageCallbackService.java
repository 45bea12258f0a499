/*
 * Stand-in for the HeyTap push SDK (com.heytap.msp.push): the data message service for devices on the older push
 * service; a message reaches the app through processMessage.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class CompatibleDataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Nothing here ever calls processMessage, unlike the SDK's service, which hands each message
     * to it.
     */
    public void processMessage(Context context, DataMessage dataMessage) {
    }
}
