/*
 * Stand-in for the HeyTap push SDK (com.heytap.msp.push, not served by any registry): the push service is not part
 * of this host. register with the app's key and secret registers the device: the stand-in issues its register id
 * (one per app install, standin.PushIds) and answers the callback.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import standin.PushIds;

public class HeytapPushManager {
    private static boolean needLog;

    public static void init(Context context, boolean needLog) {
        HeytapPushManager.needLog = needLog;
    }

    /** Answers 0 and the register id, or, without a key and secret, the refusal code 1 and no id. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(1, null);
            return;
        }
        String registerId = PushIds.issue(context.getApplicationContext(), "heytap");
        if (needLog) {
            Log.d("HeytapPushManager", "register id " + registerId);
        }
        // The callback runs at once on the calling thread here, unlike the HeyTap SDK, which
        // answers later once its push service has registered.
        callback.onRegister(0, registerId);
    }
}
