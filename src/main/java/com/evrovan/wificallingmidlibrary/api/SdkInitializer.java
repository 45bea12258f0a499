/*
 * Brings up the library's components in a fixed order: shared app setup, startup tasks and a wake
 * lock first, then the two SDK initializers, whose states are logged, then QiyuSupport. The return
 * value is the product of the two states, so it is 0 whenever either one is 0; for example, 1 and
 * 0 give 0.
 */
package com.evrovan.wificallingmidlibrary.api;

import android.content.Context;
import android.util.Log;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebjar.EbDelegate;
import com.evrovan.wificallingmidlibrary.util.AppInitializer;
import com.evrovan.wificallingmidlibrary.util.QiyuSupport;
import com.evrovan.wificallingmidlibrary.util.StartupTasks;
import com.evrovan.wificallingmidlibrary.util.WakeLockUtils;

/**
 * Description:
 */
public class SdkInitializer {
    private static String TAG = "com.evrovan.wificallingmidlibrary.b.c";

    public static int init(Context context,Class<?> cls){

        AppInitializer.init(context);
        StartupTasks.run();
        WakeLockUtils.acquireWakeLock();
        final int ebAuthInitState = EbAuthDelegate.init(context);
        final int ebjarInitState = EbDelegate.init(context,cls);
        Log.d(TAG,"authInitstate = "+ebAuthInitState+", ebjarInitstate = "+ebjarInitState);
        QiyuSupport.init(context);
        return ebAuthInitState*ebjarInitState;
    }
}
