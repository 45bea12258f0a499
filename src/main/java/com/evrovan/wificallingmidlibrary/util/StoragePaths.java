/*
 * Chooses where the library keeps its files: app-specific external storage when it is mounted and
 * has more free megabytes than a given minimum, and the internal cache otherwise. getCachePath
 * makes that choice, getBasePath adds a trailing slash, and the profiles, share icon and log-zip
 * paths are built on the base path. createAppDirs makes the base and profiles folders.
 * hasEnoughSpace is checked again on each call, so the same method can return a different root as
 * free space changes.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.evrovan.jlog.JLog;

import java.io.File;
import java.io.IOException;

/**
 * Description: Storage path utils
 */
public class StoragePaths {
    private static String TAG = "d";

    private static String SEPARATOR = "/";

    public static boolean hasEnoughSpace(int minSizeMb) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String storageDir = Environment.getExternalStorageDirectory().getPath();
            android.os.StatFs sf = new android.os.StatFs(storageDir);
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Free space in MB: 2,000,000 free blocks of 4096 bytes is 8,192,000,000 bytes, which
            // becomes 7812 MB after the two integer divisions. The test below is strict, so free
            // space exactly equal to the minimum fails.
            long availSize = availCount * blockSize / 1024 / 1024;
            Log.i("剩余空间", "availableSpare = " + availSize);
            if (availSize > minSizeMb) {
                return true;
            }
        }
        return false;
    }

    public static String getBootPath(Context context){
        JLog.i(TAG,"getBootPathPath"+getCachePath(context).substring(0,getCachePath(context).indexOf("cache")));
        // Cuts the cache path at its first "cache", so /storage/emulated/0/Android/data/pkg/cache
        // becomes /storage/emulated/0/Android/data/pkg/.
        return getCachePath(context).substring(0,getCachePath(context).indexOf("cache"));
    }

    public static String getSdFilesPath(Context context) {
        if (!hasEnoughSpace(5)) {
            String selfPath = context.getCacheDir().getAbsolutePath();
            JLog.i(TAG,"!checkSDCard(5)getSdFilesPath："+selfPath);
            return selfPath;
        }
        String sdPath = context.getExternalFilesDir(null).getAbsolutePath();
        JLog.i(TAG,"getSdFilesPath："+sdPath);
        return sdPath;
    }

    public static String getCachePath(Context context) {
        if (!hasEnoughSpace(5)) {
            return context.getCacheDir().getAbsolutePath();
        }
        return context.getExternalCacheDir().getAbsolutePath();
    }

    public static String getProfilesPath(Context context) {
        String selfPath = getBasePath(context);
        JLog.i(TAG,"getSelfFilePath"+selfPath+"profiles_self");
        // No separator is added before profiles_self because getBasePath already ends in "/".
        return selfPath+"profiles_self";
    }


    public static String getShareIconPath(Context context) {
        return getBasePath(context)+"/share/shareIc/ic_share.png";
    }

    public static String getBasePath(Context context) {
        return getCachePath(context) + SEPARATOR ;
    }

    public static void createAppDirs() {
        // Creates nothing when external storage is unmounted or has 5 MB or less free.
        if (!hasEnoughSpace(5))
            return;
        File profilesSelf = new File(getBasePath(com.blankj.utilcode.util.Utils.getApp()));
        if (!profilesSelf.exists()) {
            profilesSelf.mkdirs();
        }
        File profilesRequester = new File(getProfilesPath(com.blankj.utilcode.util.Utils.getApp()));
        if (!profilesRequester.exists()) {
            JLog.i(TAG, "!picFile.exists()!");
            profilesRequester.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        com.blankj.utilcode.util.FileUtils.delete(path);
    }

    public static void zipLogs(String account, Context context, long milliSeconds) {
        // The archive is named "<time>_android_<account>.zip", with the time formatted as
        // yyyy-MM-dd_HH:mm:ss.
        String time = com.blankj.utilcode.util.TimeUtils.millis2String(milliSeconds, "yyyy-MM-dd_HH:mm:ss");
        String ZIP_NAME = time + "_android_"+account+".zip";
        try {
            // Zips the whole base folder, including the profiles_self logs, into the folder above
            // the cache folder, so the output lies outside the folder being zipped.
            com.blankj.utilcode.util.ZipUtils.zipFile(getBasePath(context), getBootPath(context) + ZIP_NAME, ZIP_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
