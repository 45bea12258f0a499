/*
 * Receives HMS push callbacks and feeds them back into HMSPush and the MtcCli client. onToken
 * stores each non-empty token in the default SharedPreferences, where HMSPush.delToken later reads
 * it, and passes it to HMSPush.register. onPushMsg acts only while HMSPush.getJusPushReg() is
 * true: it holds a wake lock, starts MtcService, then either refreshes the logged-in client or
 * logs in the current profile user. onPushState only logs.
 */
package com.cyvabex.cloud.juspush;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.cyvabex.cloud.lemon.MtcUtil;

public class HMSPushMessageReceiver extends PushReceiver {
    private static final String TAG = HMSPushMessageReceiver.class.getSimpleName();
    /**
     * Shared with HMSPush.getHMSPushToken, which reads the token back so stop can delete it.
     */
    public static final String KEY_HMS_PUSH_TOKEN = "key_hms_push_token";

    private static void log(String info) {
        Log.i(TAG, info);
    }

    /**
     * A null or empty token returns before anything is stored or registered. The token is saved
     * before register runs, so a stop right after registration can still find it.
     */
    @Override
    public void onToken(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            try {
                log("onToken:--token is empty");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        HMSPush.getState();
        setHMSPushToken(context, token);
        HMSPush.register(token);
        try {
            log("onToken:--set complete");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The UTF-8 decode is only for the log, and a decoding failure does not stop the wake-up. The
     * wake lock is requested with 3 * 60 * 1000L = 180000, and the service is started before any
     * refresh or login. When the state is not 2 and there is no current profile user, nothing
     * follows the service start.
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        try {
            String newMsg = new String(msg, "UTF-8");
            log("onReceiveMessage:" + newMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (HMSPush.getJusPushReg()) {
            try {
                log("onPushMsg:--HMSPush.getJusPushReg() is true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            MtcWakeLock.acquire(context, 3 * 60 * 1000L);
            context.startService(new Intent(context, MtcService.class));
            try {
                log("onPushMsg:--MtcCliConstants.EN_MTC_CLI_STATE_LOGINED--》" + MtcCli.Mtc_CliGetState());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // State 2: logged in
            if (MtcCli.Mtc_CliGetState() == 2) {
                MtcUtil.Mtc_AnyLogInfoStr("HMSPUSH", "Mtc_CliRefresh");
                MtcCli.Mtc_CliRefresh();
            } else {
                MtcUtil.Mtc_AnyLogInfoStr("HMSPUSH", "login");
                String currentUser = MtcProvDb.Mtc_ProvDbGetCurProfUser();
                if (!TextUtils.isEmpty(currentUser)) {
                    try {
                        log("onPushMsg:currentUser---》" + currentUser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (MtcApi.login(currentUser, null)) {
                        try {
                            log("onPushMsg:login---success");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MtcUtil.Mtc_AnyLogInfoStr("HMSPUSH", "recv push and logining");
                    }
                }
            }
        } else {
            try {
                log("onPushMsg:--HMSPush.getJusPushReg() is false");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            log("state:" + "查询push通道状态： " + (pushState ? "已连接" : "未连接"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getHMSPushToken sees the token as soon as this returns.
     */
    private void setHMSPushToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_HMS_PUSH_TOKEN, token).apply();
        try {
            log("onPushMsg:setHMSPushToken---token" + token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
