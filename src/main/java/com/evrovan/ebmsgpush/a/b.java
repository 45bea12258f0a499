/*
 * Adapts the JPush SDK to IEbPush. The constructor sets debug mode and starts the SDK with the
 * application context. getRegisterId reads the registration id at call time, so a later call can
 * succeed after an earlier one failed. getPushMessage parses the JSON text in a tapped
 * notification's extras and keeps only the keys named in typeName. It hands over null when none of
 * them is present.
 */
package com.evrovan.ebmsgpush.a;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evrovan.ebmsgpush.bean.EbPushMessage;
import com.evrovan.ebmsgpush.callback.IntentDataCallBack;
import com.evrovan.ebmsgpush.callback.RegisterIdCallBack;
import com.evrovan.ebmsgpush.config.EbPushConfig;
import com.evrovan.ebmsgpush.push.IEbPush;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JIGUANG channel, used on every device of another maker. Registering starts the JPush SDK, which
 * gives the device its registration id.
 */
public class b implements IEbPush {
    private static final String TAG = "EbPush-jiguang";
    private Context context;

    public b(Context context, boolean isDebug) {
        // The application context is kept, so this object does not hold an activity.
        this.context = context.getApplicationContext();
        // Debug mode is set before init so that it applies from the start.
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(this.context);
    }

    @Override
    public void getRegisterId(RegisterIdCallBack callBack) {
        // Read fresh on every call; empty until the SDK has an id for this device.
        String registrationId = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(registrationId)) {
            callBack.registerFailure(EbPushConfig.JIGUANG, registrationId, "no registration id from JPush");
        } else {
            callBack.registerSuccess(EbPushConfig.JIGUANG, registrationId, "JPush registration id");
        }
    }

    @Override
    public void getPushMessage(Intent intent, String[] typeName, IntentDataCallBack callBack) {
        // A tapped notification carries the message's fields as one JSON text.
        String extras = intent == null ? null : intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        HashMap<String, String> extra = new HashMap<>();
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                // Only the keys named in typeName are copied; other fields in the JSON are
                // ignored.
                for (String key : typeName) {
                    if (jsonObject.has(key)) {
                        extra.put(key, jsonObject.getString(key));
                    }
                }
            } catch (JSONException e) {
                Log.i(TAG, "getPushMessage: " + e);
            }
        }
        // null when the extras were missing or malformed, or when none of the wanted keys was
        // present.
        callBack.messageData(extra.isEmpty() ? null : new EbPushMessage(EbPushConfig.JIGUANG, extra));
    }
}
