package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;
import android.util.Log;

import com.evrovan.wificallingmidlibrary.dao.DaoManager;

public class AppInitializer {

    public static void init(Context context) {
        // Must run first. The logger, image loader and createAppDirs all call j.a() afterwards.
        com.blankj.utilcode.utils.j.a(context);
        LogConfig.initLogger();
        ImageLoaderHelper.initImageLoader();
        SdkSetup.initSdk();
        initPayDb(context);
    }

    private static void initPayDb(Context context){
        DaoManager manager = DaoManager.getInstance();
        if(manager==null){
            Log.i("MiddleTools","manager==null");
        }
        // The application context is stored, not the caller's context.
        manager.setContext(context.getApplicationContext());
        manager.getDaoMaster();
    }

}
