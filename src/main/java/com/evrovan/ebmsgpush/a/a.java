/*
 * Adapts the HMS push token to IEbPush. The token is fetched once, when the channel is built, and
 * getRegisterId reports that stored value without asking again. getPushMessage turns the extras of
 * a tapped notification into an EbPushMessage through its fromExtras method.
 */
package com.evrovan.ebmsgpush.a;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ebmsgpush.bean.EbPushMessage;
import com.evrovan.ebmsgpush.callback.IntentDataCallBack;
import com.evrovan.ebmsgpush.callback.RegisterIdCallBack;
import com.evrovan.ebmsgpush.config.EbPushConfig;
import com.evrovan.ebmsgpush.push.IEbPush;
import com.huawei.hms.aaid.HmsInstanceId;

/**
 * Huawei channel. Registering asks the HMS push service for this device's token; the service also
 * hands it to the app's HmsMessageService.
 */
public class a implements IEbPush {
    private static final String TAG = "EbPush-huawei";
    private String token;

    public a(Context context, boolean isDebug) {
        // Fetched only here; a token missing at construction stays missing for this object's life.
        token = HmsInstanceId.getInstance(context.getApplicationContext()).getToken();
        Log.i(TAG, "getToken: " + token);
    }

    @Override
    public void getRegisterId(RegisterIdCallBack callBack) {
        if (TextUtils.isEmpty(token)) {
            // An empty or null token is reported as failure, and the token is passed along as is.
            callBack.registerFailure(EbPushConfig.HUAWEI, token, "no push token from HMS");
        } else {
            callBack.registerSuccess(EbPushConfig.HUAWEI, token, "HMS push token");
        }
    }

    @Override
    public void getPushMessage(Intent intent, String[] typeName, IntentDataCallBack callBack) {
        // A tapped notification opens the app with the message's fields as intent extras.
        callBack.messageData(EbPushMessage.fromExtras(EbPushConfig.HUAWEI, intent == null ? null : intent.getExtras(), typeName));
    }
}
