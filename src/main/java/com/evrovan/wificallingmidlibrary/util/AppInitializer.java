/*
 * Runs the library's one-time startup in a fixed order: the utility context, the logger, the image
 * loader, the Jpush setup and the payment database.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;
import android.util.Log;

import com.evrovan.wificallingmidlibrary.dao.DaoManager;

public class AppInitializer {

    public static void init(Context context) {
        // Must run first. The logger, image loader and createAppDirs all call Utils.getApp() afterwards.
        com.blankj.utilcode.util.Utils.init((android.app.Application) context.getApplicationContext());
        LogConfig.initLogger();
        ImageLoaderHelper.initImageLoader();
        com.evrovan.wificallingmidlibrary.tools.Jpush.initJpush();
        initPayDb(context);
    }

    /**
     * Sets up the DaoManager singleton with the application context, then calls getDaoMaster once
     * and discards its return value.
     */
    private static void initPayDb(Context context){
        DaoManager manager = DaoManager.getInstance();
        if(manager==null){
            Log.i("MiddleTools","manager==null");
        }
        manager.init(context.getApplicationContext());
        manager.getDaoMaster();
    }

}
