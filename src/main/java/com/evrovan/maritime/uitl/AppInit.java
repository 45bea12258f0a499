/*
 * Logs the call, then hands the context and the incoming-call screen's class to InitProcess.init
 * and checks the int it returns.
 */
package com.evrovan.maritime.uitl;

import android.content.Context;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.thirdmvp.call.called.CalledActivity;
import com.evrovan.wificallingmidlibrary.process.InitProcess;

/**
 * SDK init once the user has agreed to the terms: middleware tools, auth SDK, call SDK (with the
 * incoming-call screen) and customer service.
 */
public class AppInit {
    private static final String TAG = AppInit.class.getSimpleName();

    public static void init(Context context) {
        Log.i(TAG, "appInit");
        // Only the class is passed; the status code is kept in init for the check below.
        int init = InitProcess.init(context, CalledActivity.class);
        // A result other than 1 is only logged; startup continues.
        if (init != 1) JLog.i(TAG, "InitProcess.init == " + init);
    }
}
