/*
 * Turns vivo push on for the app at construction and, when asked, reports whatever reg id the vivo
 * client holds at that moment. Unlike the OPPO channel it keeps no state between calls. A
 * getRegisterId call made before vivo has assigned an id therefore reports failure instead of
 * waiting.
 */
package com.evrovan.ebmsgpush.a;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.ebmsgpush.bean.EbPushMessage;
import com.evrovan.ebmsgpush.callback.IntentDataCallBack;
import com.evrovan.ebmsgpush.callback.RegisterIdCallBack;
import com.evrovan.ebmsgpush.config.EbPushConfig;
import com.evrovan.ebmsgpush.push.IEbPush;
import com.vivo.push.PushClient;

/**
 * vivo channel. Registering turns the vivo push SDK on, which gives the device its reg id and
 * hands it to the app's OpenClientPushMessageReceiver.
 */
public class d implements IEbPush {
    private Context context;

    public d(Context context, boolean isDebug) {
        this.context = context.getApplicationContext();
        PushClient.getInstance(this.context).turnOnPush();
    }

    @Override
    public void getRegisterId(RegisterIdCallBack callBack) {
        // Read fresh on every call. A null or empty id is treated as a failure and passed through
        // as is.
        String regId = PushClient.getInstance(context).getRegId();
        if (TextUtils.isEmpty(regId)) {
            callBack.registerFailure(EbPushConfig.VIVO, regId, "no reg id from vivo push");
        } else {
            callBack.registerSuccess(EbPushConfig.VIVO, regId, "vivo push reg id");
        }
    }

    @Override
    public void getPushMessage(Intent intent, String[] typeName, IntentDataCallBack callBack) {
        // A tapped notification opens the app with the message's fields as intent extras.
        callBack.messageData(EbPushMessage.fromExtras(EbPushConfig.VIVO, intent == null ? null : intent.getExtras(), typeName));
    }
}
