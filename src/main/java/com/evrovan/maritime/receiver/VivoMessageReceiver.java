/*
 * Handles vivo push callbacks. When a non-empty registration id arrives, it saves the id and marks
 * the device push type as VIVO through SharedPrefUtil. Pass-through messages are only logged.
 */
package com.evrovan.maritime.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.ebmsgpush.config.EbPushConfig;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoMessageReceiver extends OpenClientPushMessageReceiver {
    public static String TAG = "VivoMessageReceiver";

    @Override
    public void onReceiveRegId(Context context, String s) {
        super.onReceiveRegId(context, s);
        JLog.i(TAG,"vivo PushClient regId= "+ s);
        if (!TextUtils.isEmpty(s)&&!TextUtils.isEmpty(s)) {
            // The id and type are saved together so they stay in agreement. An empty id leaves any
            // previously stored values untouched.
            SharedPrefUtil.setMHVOPushId(s,context);
            SharedPrefUtil.setDevicePushType(EbPushConfig.VIVO,context);
        }
    }


    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
        JLog.i(TAG,"onTransmissionMessage---ontent--->"+unvarnishedMessage.getParams().toString());
    }

}
