/*
 * Stand-in for the SIP call engine's entry (com.cyvabex.cloud.lemon, a device-level engine no registry serves).
 * There is no SIP server behind it: init keeps the context, login accepts a user that brings a password (or one
 * that logged in with a password before) and logout ends the session. Every result arrives the way the engine
 * reports it, as a local broadcast named after the event, posted on the main looper, with its details as JSON in
 * the "extra_info" extra.
 */
package com.cyvabex.cloud.lemon;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import org.json.JSONObject;

public class MtcApi {
    private static Context sContext;
    private static Handler sHandler;

    /** Readies the engine; false without a context. The profile dir is not used: profiles live in memory. */
    public static boolean init(Context context, String profileDir) {
        if (context == null) {
            return false;
        }
        sContext = context.getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
        return true;
    }

    /**
     * Starts a login of the engine user; false when the engine is not ready, another login or session is on, or
     * the user is empty. The outcome follows as MtcLoginOkNotification or MtcLoginDidFailNotification: it fails
     * without a password, which is "key_password" in extraInfo or, when extraInfo is null (a re-login from push or
     * network change), the one the user logged in with before.
     */
    public static boolean login(String user, JSONObject extraInfo) {
        if (sContext == null || MtcCli.sState != MtcCli.LOGGED_OUT || TextUtils.isEmpty(user)) {
            return false;
        }
        final String password = extraInfo == null ? MtcProvDb.sPasswords.get(user) : extraInfo.optString("key_password");
        final String loginUser = user;
        MtcProvDb.Mtc_ProvDbSetCurProfUser(user);
        MtcCli.sState = MtcCli.LOGGING_IN;
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(password)) {
                    MtcCli.sState = MtcCli.LOGGED_OUT;
                    send("MtcLoginDidFailNotification", null);
                } else {
                    MtcProvDb.sPasswords.put(loginUser, password);
                    MtcCli.sState = MtcCli.LOGGED_IN;
                    MtcCli.sUser = loginUser;
                    send("MtcLoginOkNotification", null);
                }
            }
        }, 0);
        return true;
    }

    /** Ends the session: ZOK and MtcDidLogoutNotification, or ZFAILED when no one is logged in. */
    public static int logout() {
        if (MtcCli.sState != MtcCli.LOGGED_IN) {
            return MtcConstants.ZFAILED;
        }
        MtcCli.sState = MtcCli.LOGGED_OUT;
        notify("MtcDidLogoutNotification", null, 0);
        return MtcConstants.ZOK;
    }

    static void notify(final String name, final JSONObject info, long delayMillis) {
        post(new Runnable() {
            @Override
            public void run() {
                send(name, info);
            }
        }, delayMillis);
    }

    static void send(String name, JSONObject info) {
        Intent intent = new Intent(name);
        if (info != null) {
            intent.putExtra("extra_info", info.toString());
        }
        LocalBroadcastManager.getInstance(sContext).sendBroadcast(intent);
    }

    static void post(Runnable step, long delayMillis) {
        sHandler.postDelayed(step, delayMillis);
    }
}
