/*
 * Starts MiPush registration at construction with the app id and key read through the OPPO
 * channel's metaData helper. getRegisterId answers with whatever reg id MiPush holds at the time
 * of the call. No callback is kept, so asking before MiPush has finished registering reports a
 * failure instead of waiting for the id.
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
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi channel. Registering hands the app id and key from the manifest's meta-data
 * (XIAOMI_APPID, XIAOMI_APPKEY) to the MiPush SDK, which gives the device its reg id and hands the
 * result to the app's PushMessageReceiver.
 */
public class e implements IEbPush {
    private Context context;

    public e(Context context, boolean isDebug) {
        this.context = context.getApplicationContext();
        // Missing meta-data entries are passed as empty strings, because the helper returns an
        // empty string instead of null.
        MiPushClient.registerPush(this.context, c.metaData(this.context, "XIAOMI_APPID"), c.metaData(this.context, "XIAOMI_APPKEY"));
    }

    @Override
    public void getRegisterId(RegisterIdCallBack callBack) {
        // Null or empty here means the device is not registered yet, which is reported as a
        // failure.
        String regId = MiPushClient.getRegId(context);
        if (TextUtils.isEmpty(regId)) {
            callBack.registerFailure(EbPushConfig.XIAOMI, regId, "no reg id from MiPush");
        } else {
            callBack.registerSuccess(EbPushConfig.XIAOMI, regId, "MiPush reg id");
        }
    }

    @Override
    public void getPushMessage(Intent intent, String[] typeName, IntentDataCallBack callBack) {
        // A tapped notification opens the app with the message's fields as intent extras.
        callBack.messageData(EbPushMessage.fromExtras(EbPushConfig.XIAOMI, intent == null ? null : intent.getExtras(), typeName));
    }
}
