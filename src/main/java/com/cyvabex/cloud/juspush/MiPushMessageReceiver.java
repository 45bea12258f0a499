/*
 * Receives Xiaomi push callbacks. A successful register command passes its first argument to
 * MiPush.register, and a notification tap opens the app's launch activity. A received message
 * follows the same wake-up path as HMSPushMessageReceiver.onPushMsg, gated by
 * MiPush.getJusPushReg().
 */
package com.cyvabex.cloud.juspush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.cyvabex.cloud.lemon.MtcApi;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.cyvabex.cloud.lemon.MtcUtil;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.c_2;
import com.xiaomi.mipush.sdk.d_2;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = MiPushMessageReceiver.class.getSimpleName();

    private static void log(String info) {
        Log.i(TAG, info);
    }

    /**
     * Only a "register" command with result code 0 is handled. A null or empty argument list, or
     * an empty first argument, leaves registration untouched.
     */
    @Override
    public void onCommandResult(Context context, c_2 message) {
        if ("register".equals(message.getCommand())
                && (message.getResultCode() == 0L)) {
            List<String> arguments = message.getCommandArguments();
            String cmdArg = null;
            if (arguments != null && arguments.size() > 0) {
                cmdArg = arguments.get(0);
            }
            if (!TextUtils.isEmpty(cmdArg)) {
                // Hand the reg id to MiPush
                MiPush.register(context, cmdArg);
            }
        }
    }

    /**
     * The launch intent is started from a receiver context, so FLAG_ACTIVITY_NEW_TASK is required.
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the launch activity
     * instead of stacking another one.
     */
    @Override
    public void onNotificationMessageClicked(Context context, d_2 message) {
        super.onNotificationMessageClicked(context, message);
        PackageManager packageManager = context.getPackageManager();
        Intent appIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(appIntent);

        try {
            log("onNotificationMessageClicked:");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts MtcService under a wake lock of 180000 before checking the client state. State 2
     * leads to a refresh; any other state logs in the current profile user if one exists, and with
     * no user nothing more happens. When MiPush.getJusPushReg() is false, the message is only
     * logged.
     */
    @Override
    public void onReceiveMessage(Context context, d_2 message) {
        try {
            log("onReceiveMessage:");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MtcUtil.Mtc_AnyLogInfoStr("MIPUSH","onReceiveMessage");
        if (MiPush.getJusPushReg()) {
            try {
                log("onReceiveMessage:MiPush.getJusPushReg() is true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            MtcWakeLock.acquire(context, 3 * 60 * 1000L);
            Intent srvIntent = new Intent(context, MtcService.class);
            context.startService(srvIntent);


            // State 2: logged in
            if (MtcCli.Mtc_CliGetState() == 2) {
                MtcUtil.Mtc_AnyLogInfoStr("MIPUSH", "Mtc_CliRefresh");
                MtcCli.Mtc_CliRefresh();
            } else {
                MtcUtil.Mtc_AnyLogInfoStr("MIPUSH", "login");
                String currentUser = MtcProvDb.Mtc_ProvDbGetCurProfUser();
                if (!TextUtils.isEmpty(currentUser)) {
                    try {
                        log("onPushMsg:currentUser---》" + currentUser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (MtcApi.login(currentUser, null)) {
                        MtcUtil.Mtc_AnyLogInfoStr("MIPUSH", "recv push and logining");
                    }
                }
            }
        } else {
            try {
                log("onPushMsg:--MiPush.getJusPushReg() is false");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
