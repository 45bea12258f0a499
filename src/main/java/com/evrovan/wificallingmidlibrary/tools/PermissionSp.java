/*
 * Persists the last known state of three permissions as ints in the shared-preferences file
 * "user_number". Each getter returns PERMISSION_DEFAULT (-2) until its setter stores
 * PERMISSION_PERMIT (0), PERMISSION_DENY (-1) or any other int. Each getter and setter pair must
 * use the same key string; setSTATE_READ_PHONE_STAT, for example, writes the
 * "STATE_READ_PHONE_STATE" key that getSTATE_READ_PHONE_STATE reads.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.util.Log;

public class PermissionSp {
    public static final String TAG = "PermissionSp";
    public static final int PERMISSION_PERMIT = 0;
    public static final int PERMISSION_DENY = -1;
    public static final int PERMISSION_DEFAULT = -2;
    public int STATE_WRITE_EXTERNAL_STORAGE;

    /**
     * 获取存储卡写入权限状态
     */
    public static int getSTATE_WRITE_EXTERNAL_STORAGE(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. A key that was never written returns -2, which lets
        // callers tell "never asked" apart from "denied" (-1).
        int value = context.getSharedPreferences("user_number", 0).getInt("STATE_WRITE_EXTERNAL_STORAGE", PERMISSION_DEFAULT);
        Log.i(TAG, "getSTATE_WRITE_EXTERNAL_STORAGE value: " + value);
        return value;
    }

    public static void setSTATE_WRITE_EXTERNAL_STORAGE(int state, Context context) {
        Log.i(TAG, "setSTATE_READ_PHONE_STAT value: " + state);
        // commit blocks until the write reaches storage, so callers on the main thread wait for
        // disk; its success flag is not checked.
        context.getSharedPreferences("user_number", 0).edit().putInt("STATE_WRITE_EXTERNAL_STORAGE", state).commit();
    }



    public int STATE_READ_PHONE_STATE;

    /**
     * 获取读取手机状态权限状态
     */
    public static int getSTATE_READ_PHONE_STATE(Context context) {
        int value = context.getSharedPreferences("user_number", 0).getInt("STATE_READ_PHONE_STATE", PERMISSION_DEFAULT);
        Log.i(TAG, "getSTATE_READ_PHONE_STAT value: " + value);
        return value;
    }

    public static void setSTATE_READ_PHONE_STAT(int state, Context context) {
        Log.i(TAG, "setSTATE_READ_PHONE_STAT value: " + state);
        context.getSharedPreferences("user_number", 0).edit().putInt("STATE_READ_PHONE_STATE", state).commit();
    }


    public int STATE_ACCESS_COARSE_LOCATION;

    /**
     * 获取位置权限状态
     */
    public static int getSTATE_ACCESS_COARSE_LOCATION(Context context) {
        int value = context.getSharedPreferences("user_number", 0).getInt("STATE_ACCESS_COARSE_LOCATION", PERMISSION_DEFAULT);
        Log.i(TAG, "getSTATE_ACCESS_COARSE_LOCATION value: " + value);
        return value;
    }

    public static void setSTATE_ACCESS_COARSE_LOCATION(int state, Context context) {
        Log.i(TAG, "setSTATE_ACCESS_COARSE_LOCATION value: " + state);
        context.getSharedPreferences("user_number", 0).edit().putInt("STATE_ACCESS_COARSE_LOCATION", state).commit();
    }
}
