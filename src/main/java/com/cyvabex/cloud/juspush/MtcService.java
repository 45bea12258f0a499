/*
 * A started service that the push receivers and MiPush.start launch; MiPush.stop stops it. Its
 * lifecycle methods only log, it offers no binding, and START_STICKY asks the system to recreate
 * it after it is killed. The static checkLogined lets callers test whether MtcCli reports state 2
 * without an instance.
 */
package com.cyvabex.cloud.juspush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyvabex.cloud.lemon.MtcCli;

public class MtcService extends Service {
    private static final String TAG = MtcService.class.getSimpleName();

    private static void log(String info) {
        Log.i(TAG, info);
    }

    /**
     * Returns true only when Mtc_CliGetState() is exactly 2; every other value returns false.
     */
    public static boolean checkLogined(Context ctx) {
        // State 2: logged in
        if (MtcCli.Mtc_CliGetState() != 2) {
            try {
                log("checkLogined: false");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            try {
                log("checkLogined: true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            log("onBind:");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate() {
        try {
            log("onCreate:");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            log("onDestroy:");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            log("onStartCommand:flags--" + flags + ":startId--->" + startId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Return value
        /* START_STICKY
        ** START_NOT_STICKY
        ** START_REDELIVER_INTENT
        ** START_STICKY_COMPATIBILITY
        ** START_CONTINUATION_MASK
        **/
        return START_STICKY;
    }
}
