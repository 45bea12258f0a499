/*
 * Starts JPush for the app; debug mode is switched on before init, so the SDK's start-up is logged
 * too.
 */
package com.evrovan.wificallingmidlibrary.tools;

import com.blankj.utilcode.util.Utils;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts the JPush service: the device registers and gets its registration id.
 */
public class Jpush {

    public static void initJpush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(Utils.getApp());
    }
}
