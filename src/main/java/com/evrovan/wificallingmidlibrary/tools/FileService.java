/*
 * Builds the storage paths used for logs, mtc files and pictures. When external storage is mounted
 * with more than 5 MB free it uses the app's external cache and files directories, and otherwise
 * the internal cache. It also wraps file utility calls for creating, writing, deleting, sizing and
 * zipping. Every path getter makes this choice again on each call, so paths can switch between
 * internal and external storage as free space changes. zipFiles gathers the day's auth log, a copy
 * of the day's jar log, and the mtc and crash directories when they hold files, and zips them into
 * the path that comes before "cache".
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ZipUtils;
import com.evrovan.jlog.JLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileService {


    private static String rootdir = "/";
    private static String TAG = FileService.class.getSimpleName();

    /**
     * 判断SDCard是否存在且剩余空间(MB)大于i [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     *
     * @param i
     * @return
     */
    public static boolean checkSDCard(int i) {
        boolean flag = false;
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Free bytes are available blocks times block size, divided by 1,048,576 and truncated
            // to whole MB. For example, 2,560 blocks of 4,096 bytes is 10,485,760 bytes, which
            // gives 10.
            long availableSpare = (blocks * blockSize) / (1024 * 1024);

            Log.i("剩余空间", "availableSpare = " + availableSpare);
            // The test is strictly greater than, so with i=5, exactly 5 MB free (or 5.9 MB
            // truncated to 5) returns false.
            if (availableSpare > i) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 根据判断的结果返回储存的根目录
     *
     * @param mcontext
     * @return
     */
    public static String getSdPath(Context mcontext) {
        if (!checkSDCard(5)) {
            return mcontext.getCacheDir().getAbsolutePath();
        } else {
            return mcontext.getExternalCacheDir().getAbsolutePath();
        }
    }

    public static String getSdFilesPath(Context mcontext) {
        if (!checkSDCard(5)) {
            String cacheDir = mcontext.getCacheDir().getAbsolutePath();
            JLog.i(TAG, "!checkSDCard(5)getSdFilesPath：" + cacheDir);
            return cacheDir;
        } else {
            // Unlike getSdPath, the external branch here uses the files directory rather than the
            // cache directory.
            String externalCacheDir = mcontext.getExternalFilesDir(null).getAbsolutePath();
            JLog.i(TAG, "getSdFilesPath：" + externalCacheDir);

            return externalCacheDir;
        }
    }

    public static String getBootPath(Context mcontext) {
        // rootdir is "/", so the result ends with a separator and folder names such as
        // "profiles_self" are appended directly.
        return getSdPath(mcontext) + rootdir;
    }

    public static String getBootFilePath(Context mcontext) {
        return getSdFilesPath(mcontext) + rootdir;
    }

    /**
     * 保存压缩包路径
     *
     * @param mcontext
     * @return
     */
    public static String getBootPathPath(Context mcontext) {
        // Cuts the cache path just before its first "cache", so ".../Android/data/pkg/cache" gives
        // ".../Android/data/pkg/". Zip archives are written there, outside the folder being
        // zipped.
        String bootPathPath = getSdPath(mcontext).substring(0, getSdPath(mcontext).indexOf("cache"));
        JLog.i(TAG, "getBootPathPath" + bootPathPath);
        return bootPathPath;
    }

    /**
     * 保存认证日志文本根目录路径
     *
     * @param mcontext
     * @return
     */
    public static String getSelfFilePath(Context mcontext) {
        // sdAndroidPath only feeds the log: the part from "/Android" on, or the whole boot path
        // when it has none (the internal cache).
        String sdAndroidPath = getBootPath(mcontext).substring(Math.max(0, getBootPath(mcontext).indexOf("/Android")));
        JLog.i(TAG, "getSelfFilePath" + sdAndroidPath + "profiles_self");
        return getBootPath(mcontext) + "profiles_self";
    }

    /**
     * 保存Jar广播日志文本根目录路径
     *
     * @param mcontext
     * @return
     */
    public static String getSelfJarFilePath(Context mcontext) {
        String sdAndroidPath = getBootPath(mcontext).substring(Math.max(0, getBootPath(mcontext).indexOf("/Android")));
        JLog.i(TAG, "getSelfJarFilePath" + sdAndroidPath + "profiles_ebjarself");
        return getBootPath(mcontext) + "profiles_ebjarself";
    }

    /**
     * 保存认证广播日志文本根目录路径
     *
     * @param mcontext
     * @return
     */
    public static String getSelfAuthFilePath(Context mcontext) {
        String sdAndroidPath = getBootPath(mcontext).substring(Math.max(0, getBootPath(mcontext).indexOf("/Android")));
        JLog.i(TAG, "getSelfAuthFilePath" + sdAndroidPath + "profiles_ebauthself");
        return getBootPath(mcontext) + "profiles_ebauthself";
    }

    /**
     * 保存Jar广播日志文本日路径
     *
     * @param mcontext
     * @param date
     * @return
     */
    public static String getSelfJarTodayFilePath(Context mcontext, String date) {
        String sdAndroidPath = getBootPath(mcontext).substring(Math.max(0, getBootPath(mcontext).indexOf("/Android")));
        JLog.i(TAG, "getSelfJarFilePath" + sdAndroidPath + "profiles_ebjarself" + date);
        // The day's log is "<date>.log" inside the jar log folder, so date "d1" gives
        // ".../profiles_ebjarself/d1.log".
        return getBootPath(mcontext) + "profiles_ebjarself/" + date + ".log";
    }

    /**
     * 保存认证广播日志文本日路径
     *
     * @param mcontext
     * @param date
     * @return
     */
    public static String getSelfAuthTodayFilePath(Context mcontext, String date) {
        String sdAndroidPath = getBootPath(mcontext).substring(Math.max(0, getBootPath(mcontext).indexOf("/Android")));
        JLog.i(TAG, "getSelfAuthFilePath" + sdAndroidPath + "profiles_ebauthself" + date);
        return getBootPath(mcontext) + "profiles_ebauthself/" + date + ".log";
    }

    /**
     * 保存mtc文件根目录路径
     *
     * @param mcontext
     * @return
     */
    public static String getMtcFilePath(Context mcontext) {
        String sdAndroidPath = getBootPath(mcontext).substring(Math.max(0, getBootPath(mcontext).indexOf("/Android")));
        JLog.i(TAG, "getMtcFilePath" + sdAndroidPath + "mtc");
        return getBootPath(mcontext) + "mtc";
    }

    /**
     * 分享图片保存路径
     *
     * @param mcontext
     * @return
     */
    public static String getSharePicFilePath(Context mcontext) {
        return getBootFilePath(mcontext) + "/share/shareIc/ic_share.png";
    }

    /**
     * 图片保存根目录路径
     *
     * @param mcontext
     * @return
     */
    public static String getPicPath(Context mcontext) {
        return getBootFilePath(mcontext) + "/Pic/";
    }

    /**
     * 删除缓存
     *
     * @param mcontext
     */
    public static void deleteCache(Context mcontext) {
        // Clears the current boot path, which is internal or external depending on the storage
        // check made at the time of the call.
        FileUtils.deleteFilesInDir(getBootPath(mcontext));
    }

    public static File getFileByPath(String fileUrl) {
        return FileUtils.getFileByPath(fileUrl);
    }

    public static void init() {
        // No directories are created unless external storage is mounted with more than 5 MB free.
        // The root is created first, then the profiles_self folder inside it.
        if (!checkSDCard(5)) return;
        File root = new File(getBootPath(Utils.getApp()));
        if (!root.exists()) {
            root.mkdirs();
        }
        File picFile = new File(getSelfFilePath(Utils.getApp()));
        if (!picFile.exists()) {
            JLog.i(TAG, "!picFile.exists()!");
            picFile.mkdirs();
        }
    }

    public static String getCacheFolderSize(Context mContext) {
        String dirSize = FileUtils.getSize(getBootPath(mContext));
        return dirSize;
    }

    public static boolean createSDDownloadFile(String apkUrl) throws IOException {
        return FileUtils.createOrExistsFile(apkUrl);
    }

    public static boolean writeFileFromIS(String apkPath, InputStream is) {
        // The true flag appends to an existing file rather than overwriting it.
        return FileIOUtils.writeFileFromIS(apkPath, is, true);
    }

    /**
     * Unlike most members, this and getFileList are instance methods and need a FileService
     * object.
     */
    public boolean isDownloadFileExist(String apkName, Context mContext) {
        return FileUtils.isFileExists(getSelfFilePath(mContext) + File.separator + apkName);
    }

    public static void deleteDownloadFile(String apkName, Context mContext) {
        FileUtils.delete(getSelfFilePath(mContext) + File.separator + apkName);
    }

    public static boolean deleteFile(String path, Context mContext) {
        boolean isDelete = FileUtils.delete(path);
        Log.i(TAG, "deleteFile: " + isDelete);
        return isDelete;
    }

    public static boolean deleteFilesInDir(String path) {
        boolean isDelete = FileUtils.deleteFilesInDir(path);
        Log.i(TAG, "deleteFilesInDir: " + isDelete);
        return isDelete;
    }

    public List<File> getFileList(File dir) {
        return FileUtils.listFilesInDir(dir);
    }

    public static void zipFile(String zipFileName, Context mContext, long lastModified) {
        // The whole boot directory is zipped into a file named zipFileName in the folder above it.
        // The same name is also passed as the archive comment.
        String sourceFileName = FileService.getBootPath(mContext);
        String destinationFileName = FileService.getBootPathPath(mContext) + zipFileName;
        try {
            ZipUtils.zipFile(sourceFileName, destinationFileName, zipFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getGlobalpath(Context mContext) {
        // Crash logs sit in a crash folder under profiles_ebjarself; the path ends with a
        // separator.
        return FileService.getBootPath(mContext) + File.separator + "profiles_ebjarself" + File.separator + "crash" + File.separator;
    }

    public static void zipFiles(Context mContext, String zipFileName, String date) {
        try {
            List<File> list = new ArrayList<File>();
            // The auth log for the day is added without first checking that it exists.
            list.add(FileService.getFileByPath(FileService.getSelfAuthTodayFilePath(mContext, date)));
            // The day's jar log is first copied to "<date>-jar.log", and only that copy goes into
            // the zip. If the copy fails, no jar log is included. The copy is deleted afterwards,
            // both on success and on IOException.
            if (FileUtils.copy(FileService.getSelfJarTodayFilePath(mContext, date), FileService.getSelfJarTodayFilePath(mContext, date + "-jar")))
                list.add(FileService.getFileByPath(FileService.getSelfJarTodayFilePath(mContext, date + "-jar")));
            File mtc = FileService.getFileByPath(FileService.getMtcFilePath(mContext));
            if (mtc.exists()) {
                // A directory is added only if it holds at least one entry. listFiles returns null
                // on an I/O error, which counts as empty.
                if (mtc.isDirectory()) {
                    File listFiles[] = mtc.listFiles();
                    if (listFiles != null && listFiles.length > 0)
                        list.add(mtc);
                }
            }
            File globalpath = FileService.getFileByPath(FileService.getGlobalpath(mContext));
            if (globalpath.exists()) {
                if (globalpath.isDirectory()) {
                    File listFiles1[] = globalpath.listFiles();
                    if (listFiles1 != null && listFiles1.length > 0)
                        list.add(globalpath);
                }
            }
            // The archive is named zipFileName and placed at getBootPathPath, with zipFileName
            // also used as its comment.
            ZipUtils.zipFiles(list, new File(FileService.getBootPathPath(mContext) + zipFileName), zipFileName);
            FileUtils.delete(FileService.getSelfJarTodayFilePath(mContext, date + "-jar"));
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.delete(FileService.getSelfJarTodayFilePath(mContext, date + "-jar"));
        }
    }
}
