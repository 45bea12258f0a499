/*
 * Mirrors HMSPush for the Xiaomi push library. start starts MtcService, calls b_2.c with the app
 * id and key, and sets mJuspushReg; MiPushMessageReceiver passes the id from a successful
 * registration to register. register sends the package name and reg id, then every cached
 * parameter. The setters cache JSON strings per tag and send them directly once registered. stop
 * stops the service, calls b_2.u and clears the flag.
 */
package com.cyvabex.cloud.juspush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcCli;
import com.xiaomi.mipush.sdk.b_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MiPush {
    /**
     * One cached JSON value per tag; a later setter call for the same tag replaces the earlier
     * one, and register resends all of them.
     */
    private static Map<String, String> mPushParms = new HashMap<String, String>();
    /**
     * Set by register; from then on setPushParm sends each value as well as caching it. stop
     * leaves it set.
     */
    private static boolean mRegisted = false;
    /**
     * Set by start and by any setter, cleared by stop; MiPushMessageReceiver reads it to decide
     * whether a message wakes the client.
     */
    private static boolean mJuspushReg = false;

    public static boolean getJusPushReg() {
        return mJuspushReg;
    }

    /**
     * AppId is the package name, not the appId given to start. Nothing is sent while mJuspushReg
     * is false; otherwise the reg id object goes first and each cached value follows.
     */
    public static void register(Context ctx, String regId) {
        if (mJuspushReg) {
            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("Notify.MiPush.AppId", ctx.getPackageName());
                jsObj.put("Notify.MiPush.RegId", regId);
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
     * The invite expiration here is "60" rather than HMSPush's 172800, and keys start with
     * Notify.MiPush.
     */
    public static void setCallPushParm() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("Notify.MiPush.Invite.Payload", "{\"calltype\":\"${MediaType}\",\"caller\":\"${Caller}\",\"callid\":\"${CallId}\"}");
            jsObj.put("Notify.MiPush.Invite.Expiration", "60");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        setPushParm("Invite", jsObj.toString());
    }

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
     * An empty title or description falls back to the literal "${Sender}" or "${Text}", and a JSON
     * failure returns before caching.
     */
    private static void setImPushParm(String tag, String title, String description) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("Notify.MiPush.Message." + tag + ".Payload", "{\"sender\":\"${Sender}\",\"text\":\"${Text}\",\"type\":\"Text\"}");
            jsObj.put("Notify.MiPush.Message." + tag + ".Expiration", "60");
            jsObj.put("Notify.MiPush.Message." + tag + ".PassThrough", "0");
            jsObj.put("Notify.MiPush.Message." + tag + ".Title", TextUtils.isEmpty(title)?"${Sender}":title);
            jsObj.put("Notify.MiPush.Message." + tag + ".Description", TextUtils.isEmpty(description)?"${Text}":description);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        setPushParm(tag, jsObj.toString());
    }

    /**
     * Turns mJuspushReg on even before start, keeps one value per key, and sends only after
     * register has run.
     */
    private static void setPushParm(String key, String value) {
        mJuspushReg = true;
        if (mPushParms.containsKey(key)) {
            mPushParms.remove(key);
        }
        mPushParms.put(key, value);

        if (mRegisted) {
            MtcCli.Mtc_CliSetPushParm(value);
        }
    }

    /**
     * mJuspushReg is set after b_2.c, so if that call throws, the flag stays false.
     */
    public static void start(Context ctx, String appId, String appKey) {
        ctx.startService(new Intent(ctx, MtcService.class));
        b_2.c(ctx, appId,appKey);
        mJuspushReg = true;
    }

    /**
     * Only the flag is cleared; cached parameters and mRegisted remain for a later start.
     */
    public static void stop(Context ctx) {
        ctx.stopService(new Intent(ctx, MtcService.class));
        b_2.u(ctx);
        mJuspushReg = false;
    }
}
