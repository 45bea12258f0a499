/*
 * Handles data messages delivered through DataMessageCallbackService by logging the whole message
 * and then its content; nothing is stored or shown.
 */
package com.evrovan.maritime.service;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoAppPushMessageService extends DataMessageCallbackService {
    private String TAG = "OppoAppPushMessageService";
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        JLog.i(TAG,"processMessage---dataMessage--->"+dataMessage.toString());
        // getContent() is read separately so the payload text appears in its own log line.
        String content = dataMessage.getContent();
        JLog.i(TAG,"processMessage---ontent--->"+content);
    }

}
