/*
 * Registers the device with the OPPO push SDK as soon as the channel is built, and passes the
 * outcome to whoever later asks for the register id. The SDK's answer and the caller's callback
 * can arrive in either order. Both the onRegister listener and getRegisterId store their half in
 * fields and then call report, which acts only once both halves are present. The metaData helper
 * here also serves the Xiaomi channel for reading manifest keys.
 */
package com.evrovan.ebmsgpush.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ebmsgpush.bean.EbPushMessage;
import com.evrovan.ebmsgpush.callback.IntentDataCallBack;
import com.evrovan.ebmsgpush.callback.RegisterIdCallBack;
import com.evrovan.ebmsgpush.config.EbPushConfig;
import com.evrovan.ebmsgpush.push.IEbPush;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO channel. Registering hands the app key and secret from the manifest's meta-data
 * (OPPO_APPKEY, OPPO_APPSECRET) to the HeyTap push SDK, which answers with a response code and
 * the register id.
 */
public class c implements IEbPush {
    private static final String TAG = "EbPush-oppo";
    /**
     * Set by the SDK's answer. Until it is set, report stays silent whatever getRegisterId has
     * stored.
     */
    private boolean answered;
    private int responseCode;
    private String registerId;
    private RegisterIdCallBack callBack;

    public c(Context context, boolean isDebug) {
        Context app = context.getApplicationContext();
        HeytapPushManager.init(app, isDebug);
        // Missing meta-data reaches the SDK as empty strings rather than null, since metaData
        // never returns null.
        HeytapPushManager.register(app, metaData(app, "OPPO_APPKEY"), metaData(app, "OPPO_APPSECRET"),
                new ICallBackResultService() {
                    @Override
                    public void onRegister(int code, String id) {
                        Log.i(TAG, "onRegister: " + code + " " + id);
                        answered = true;
                        responseCode = code;
                        registerId = id;
                        report();
                    }
                });
    }

    @Override
    public void getRegisterId(RegisterIdCallBack callBack) {
        // Keeping the callback lets a later SDK answer still reach it. A second call replaces the
        // first callback and reports again at once if the answer is already in.
        this.callBack = callBack;
        report();
    }

    /**
     * Tells the callback once both the SDK's answer and the callback are there.
     */
    private void report() {
        if (!answered || callBack == null) {
            return;
        }
        // Success needs both code 0 and a non-empty id. Any other code, or code 0 with an empty
        // id, goes to registerFailure with the id as received, which may be null.
        if (responseCode == 0 && !TextUtils.isEmpty(registerId)) {
            callBack.registerSuccess(EbPushConfig.OPPO, registerId, "HeyTap register id");
        } else {
            callBack.registerFailure(EbPushConfig.OPPO, registerId, "HeyTap register failed, code " + responseCode);
        }
    }

    @Override
    public void getPushMessage(Intent intent, String[] typeName, IntentDataCallBack callBack) {
        // A tapped notification opens the app with the message's fields as intent extras.
        callBack.messageData(EbPushMessage.fromExtras(EbPushConfig.OPPO, intent == null ? null : intent.getExtras(), typeName));
    }

    /**
     * Reads one application meta-data entry as text. A missing bundle, a missing key or an unknown
     * package all give an empty string, and non-string values such as numbers come back through
     * toString.
     */
    static String metaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
