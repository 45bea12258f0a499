/*
 * Uses the same logging-only handling as the other data message service, but is built on
 * CompatibleDataMessageCallbackService: each message is logged whole, then its content string.
 */
package com.evrovan.maritime.service;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OppoPushMessageService extends CompatibleDataMessageCallbackService {
    private String TAG = "OppoPushMessageService";
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        JLog.i(TAG,"processMessage---dataMessage--->"+dataMessage.toString());
        // Content is logged apart from the toString() form of the message.
        String content = dataMessage.getContent();
        JLog.i(TAG,"processMessage---content--->"+content);
    }

}
