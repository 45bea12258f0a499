/*
 * Locates and maintains the SDK log folder. getLogDir only builds the path. initLogDir must create
 * the folder before files can land in it. checkLogFile prunes old files and tells whether any log
 * exists. Storage is picked on each call, so the path can move between external and internal cache
 * if mounting changes.
 */
package com.evrovan.ebjar.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The SDK's log folder, profiles_ebjar in the app's cache dir (the external one while shared storage is mounted).
 * JLog writes one file per day there, named by the day, so the names sort by age.
 */
public class LogStorage {
    private static String logTag = "com.evrovan.ebjar.util.LogStorage";

    public static String getLogDir(Context context) {
        File cache = null;
        // External cache is tried only while shared storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cache = context.getExternalCacheDir();
        }
        // Falls back to internal cache when external storage is unmounted or getExternalCacheDir
        // gives null.
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return new File(cache, "profiles_ebjar").getAbsolutePath();
    }

    public static void initLogDir(Context context) {
        File dir = new File(getLogDir(context));
        // Failure is logged only; callers go on, and checkLogFile later reports false for the
        // missing dir.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(logTag, "cannot create the log dir " + dir);
        }
    }

    /**
     * True when the log dir holds a log file; the oldest files beyond the newest maxFiles are deleted. False when
     * the dir is missing or empty, i.e. the log cannot be written.
     */
    public static boolean checkLogFile(Context context, int maxFiles) {
        // listFiles gives null for a missing dir, handled with the empty case.
        File[] files = new File(getLogDir(context)).listFiles();
        if (files == null || files.length == 0) {
            Log.e(logTag, "no log file in " + getLogDir(context));
            return false;
        }
        // Reverse name order puts the newest day first; with maxFiles 3 and five files, indices 3
        // and 4, the two oldest, are deleted. With maxFiles 0 every file is deleted, yet true is
        // still returned.
        Arrays.sort(files, Collections.reverseOrder());
        for (int i = maxFiles; i < files.length; i++) {
            Log.i(logTag, "log file deleted: " + files[i].getName());
            files[i].delete();
        }
        return true;
    }
}
