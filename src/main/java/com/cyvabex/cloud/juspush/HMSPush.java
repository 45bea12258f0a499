/*
 * Manages HMS push registration for the MtcCli client through static state that all callers share.
 * start checks that the services are available, builds the client in sHuaweiApiClient once, and
 * calls c() on it; once connected, the connection callback requests a token.
 * HMSPushMessageReceiver.onToken passes each non-empty token to register. The setters build JSON
 * strings and cache them per tag in mPushParms; each is sent to MtcCli.Mtc_CliSetPushParm at once
 * if register has already run, or is replayed by register later. stop deletes the stored token on
 * a background thread and drops the client.
 */
package com.cyvabex.cloud.juspush;

import a.d.a.b.b_2;
import a.d.a.b.c_2;
import a.d.a.b.d_2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.a_2;
import com.huawei.hms.support.api.push.e_2;
import com.cyvabex.cloud.lemon.MtcCli;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HMSPush {
    private static final String TAG = HMSPush.class.getSimpleName();
    /**
     * Request code passed with the Activity in checkHMSPushServices; it is public so callers can
     * recognise it.
     */
    public static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Built at most once by start and reused on later starts. stop sets it to null, after which
     * isConnected is false and getToken, delToken and getState return without doing anything.
     */
    private static d_2 sHuaweiApiClient;
    /**
     * Set by start and sent by register as Notify.HMSPush.AppId; it is still null if a token is
     * registered before start has run.
     */
    private static String mAppId;
    /**
     * Cached parameter JSON keyed by tag ("Text", "File.Image", "File.Video", "File.Voice",
     * "File", "Invite"). Each tag holds one value, so a later setter call replaces the earlier
     * one.
     */
    private static Map<String, String> mPushParms = new HashMap<String, String>();
    /**
     * Becomes true after start or any parameter setter and false after stop. register does nothing
     * while it is false, and HMSPushMessageReceiver reads it through getJusPushReg.
     */
    private static boolean mJuspushReg = false;
    /**
     * Set by register once the token has been sent; from then on setPushParm sends each new value
     * as well as caching it. stop does not reset it.
     */
    private static boolean mRegisted = false;

    private static void log(String info) {
        Log.i(TAG, info);
    }

    private static boolean isConnected() {
        return sHuaweiApiClient != null && sHuaweiApiClient.isConnected();
    }

    /**
     * Returns true only when instance.a(context) yields 0; every other code returns false. The
     * extra call with the Activity and sUpdateListener happens only when instance.a(code) is true
     * and the context is an Activity, so a nonzero code from a Service context just returns false.
     */
    public static boolean checkHMSPushServices(Context context) {
        c_2 instance = c_2.a();
        final int code = instance.a(context);
        log("resultCode:" + code);
        if (code != 0) {
            if (instance.a(code)) {
                // Offer resolution for user-resolvable errors other than code 1
                if (code != 1 && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    instance.a(activity, code, REQUEST_RESOLVE_ERROR, sUpdateListener);
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Returns early when the client is missing or not connected. The result callback is empty, so
     * nothing here stores a token or calls register; that happens only in
     * HMSPushMessageReceiver.onToken.
     */
    private static void getToken() {
        log("getToken");
        if (!isConnected()) {
            log("isConnected");
            return;
        }
        a_2.b.b(sHuaweiApiClient).a(new a.d.a.c.b.e.d_2<e_2>() {
            @Override
            public void onResult(e_2 result) {
            }
        });
    }

    /**
     * Reads the token that HMSPushMessageReceiver.setHMSPushToken wrote; returns null if none has
     * been stored yet.
     */
    private static String getHMSPushToken(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        log("setCallPushParm");
        return pref.getString(HMSPushMessageReceiver.KEY_HMS_PUSH_TOKEN, null);
    }

    /**
     * Skipped when the client is not connected at call time or no token is stored. An exception
     * from the delete call is logged on the worker thread and never reaches stop's caller.
     */
    private static void delToken(final Context context) {
        if (!isConnected()) {
            return;
        }
        // Keep the client, stop() clears the field right after starting the thread
        final d_2 client = sHuaweiApiClient;
        new Thread() {
            @Override
            public void run() {
                try {
                    String token = getHMSPushToken(context);
                    if (!TextUtils.isEmpty(token) && client != null) {
                        a_2.b.a(client, token);
                    }
                } catch (Exception e) {
                    log("delete token exception, " + e.toString());
                }
            }
        }.start();
    }

    private static c_2.a_2 sUpdateListener = new c_2.a_2() {
        @Override
        public void onUpdateFailed(@NonNull b_2 result) {
        }
    };

    /**
     * Registered in start. Because onConnected triggers getToken, a token is only requested after
     * a successful connection; a suspension is only logged.
     */
    private static d_2.b_2 sConnectionCallbacks = new d_2.b_2() {
        @Override
        public void onConnected() {
            log("onConnected");
            getToken();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            log("onConnectionSuspended");
        }
    };

    /**
     * Only logs result.a(). The client field stays set, so a later start reuses the same client
     * and calls c() on it again.
     */
    private static d_2.c_2 sConnectionFailedListener = new d_2.c_2() {

        @Override
        public void onConnectionFailed(@NonNull b_2 result) {
            log("onConnectionFailed, ErrorCode: " + result.a());
        }
    };

    /**
     * The public wrappers differ only in their tag; for example, setImImagePushParm produces keys
     * such as "Notify.HMSPush.Message.File.Image.Title" and is cached under "File.Image".
     */
    public static void setImTextPushParm(String title, String description) {
        setImPushParm("Text", title, description);
    }

    public static void setImImagePushParm(String title, String description) {
        setImPushParm("File.Image", title, description);
    }

    public static void setImVideoPushParm(String title, String description) {
        setImPushParm("File.Video", title, description);
    }

    public static void setImVoicePushParm(String title, String description) {
        setImPushParm("File.Voice", title, description);
    }

    public static void setImFilePushParm(String title, String description) {
        setImPushParm("File", title, description);
    }

    /**
     * A null or empty title becomes the literal "${Sender}", and a null or empty description
     * becomes "${Text}". If a put fails, the method returns and nothing is cached or sent.
     */
    private static void setImPushParm(String tag, String title, String description) {
        JSONObject jsObj = new JSONObject();
        try {
            log("setCallPushParm");
            jsObj.put("Notify.HMSPush.Message." + tag + ".Payload", "{\"sender\":\"${Sender}\",\"text\":\"${Text}\",\"type\":\"Text\"}");
            jsObj.put("Notify.HMSPush.Message." + tag + ".Expiration", "60");
            jsObj.put("Notify.HMSPush.Message." + tag + ".PassThrough", "0");
            jsObj.put("Notify.HMSPush.Message." + tag + ".Title", TextUtils.isEmpty(title)?"${Sender}":title);
            jsObj.put("Notify.HMSPush.Message." + tag + ".Description", TextUtils.isEmpty(description)?"${Text}":description);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        setPushParm(tag, jsObj.toString());
    }

    public static void setCallPushParm() {
        log("setCallPushParm");
        // Sent as a string, like every value here; invites use 172800, while IM messages use "60".
        String expiration = String.valueOf(172800);

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("Notify.HMSPush.Invite.Payload", "{\"calltype\":\"${MediaType}\",\"caller\":\"${Caller}\"," +
                    "\"callid\":\"${CallId}\"}");
            jsObj.put("Notify.HMSPush.Invite.Expiration", expiration);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        setPushParm("Invite", jsObj.toString());
    }

    /**
     * Any setter also turns mJuspushReg on, even without start. Before registration the value is
     * only cached; after it, the value is cached and sent at once, so the cache always holds the
     * latest value per key.
     */
    private static void setPushParm(String key, String value) {
        mJuspushReg = true;
        log("setPushParm:" + key);
        if (mPushParms.containsKey(key)) {
            mPushParms.remove(key);
        }
        mPushParms.put(key, value);

        if (mRegisted) {
            MtcCli.Mtc_CliSetPushParm(value);
        }
    }

    public static boolean getJusPushReg() {
        return mJuspushReg;
    }

    /**
     * Called from HMSPushMessageReceiver.onToken. It does nothing unless connected, and the new
     * thread reads sHuaweiApiClient when it runs, not when it is started.
     */
    public static void getState() {
        if (!isConnected()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                a_2.b.a(sHuaweiApiClient);
            }
        }.start();
    }

    /**
     * Does nothing unless mJuspushReg is set. The AppId/token object is sent first, then every
     * cached parameter in HashMap order, so values set before the token arrived still get sent.
     * mRegisted is set before the replay.
     */
    public static void register(String token) {
        log("register--->mJuspushReg" + mJuspushReg);
        if (mJuspushReg) {
            JSONObject jsObj = new JSONObject();
            try {
                log("register--->token" + token);
                jsObj.put("Notify.HMSPush.AppId", mAppId);
                jsObj.put("Notify.HMSPush.Token", token);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            MtcCli.Mtc_CliSetPushParm(jsObj.toString());

            mRegisted = true;
            for(Map.Entry<String,String> entry : mPushParms.entrySet()){
                MtcCli.Mtc_CliSetPushParm(entry.getValue());
            }
        }
     }

    /**
     * Returns false below API level 17 without changing any state. mJuspushReg and mAppId are set
     * before the availability check, so they stay set even when start returns false.
     */
    public static boolean start(Context ctx, String appId) {
        log("start");
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        mJuspushReg = true;
        mAppId = appId;

        if (checkHMSPushServices(ctx)) {
            if (sHuaweiApiClient == null) {
                a.d.a.c.b.g.c_2 option = new a.d.a.c.b.g.c_2.a_2(a.d.a.c.b.g.c_2.d).a();
                d_2.a_2 builder = new d_2.a_2(ctx);
                builder.a(a.d.a.c.b.g.a_2.a, option);
                builder.a(a_2.a);
                builder.a(a.d.a.c.b.g.a_2.b);
                builder.a(sConnectionCallbacks);
                builder.a(sConnectionFailedListener);
                sHuaweiApiClient = builder.a();
            }
            sHuaweiApiClient.c();

            return true;
        }

        log("NO HMS Push");
        return false;
    }

    /**
     * Does nothing below API level 17, matching start. delToken runs before the field is cleared
     * because it checks isConnected on the current client. mPushParms, mAppId and mRegisted are
     * kept for a later start.
     */
    public static void stop(Context ctx) {
        log("stop");
        if (Build.VERSION.SDK_INT < 17) {
            return;
        }

        delToken(ctx);
        mJuspushReg = false;
        sHuaweiApiClient = null;
    }
}
