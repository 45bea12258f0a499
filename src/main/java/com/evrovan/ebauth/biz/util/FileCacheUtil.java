/*
 * Builds the SDK's cache paths and manages a profiles_ebauthself subfolder that holds log files.
 * getCachePath picks the external cache dir, or the internal cache dir when checkFreeSpace reports
 * too little room. getBasePath adds a trailing slash, and the two getSelfFilePath variants append
 * the folder name as a relative or an absolute path. createDirs makes both directories.
 * trimLogFiles keeps the first numberOfFiles entries in sortFiles order and deletes the rest
 * recursively.
 */
package com.evrovan.ebauth.biz.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileCacheUtil {
    private static String logTag = "c";
    //文件分割符
    private static String SEPARATOR = "/";

    /**
     * @param needSpareSize 需要多大的空间
     * @return Description: 记录磁盘剩余空间；与needSpareSize的比较结果未被使用，总是返回true
     */
    public static boolean checkFreeSpace(int needSpareSize) {
        boolean canUseStorage = true;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            String sdcard = sdcardDir.getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Free bytes divided by 1024*1024 give whole megabytes, so needSpareSize is in MB; for
            // example, 2,000,000 blocks of 4096 bytes give 7812 MB.
            long availableSpare = (blocks * blockSize) / (1024 * 1024);

            Log.d("剩余空间", "availableSpare = " + availableSpare);// 剩余空间
            canUseStorage = availableSpare >= needSpareSize;
        }
        return true;
    }

    public static String getBasePath(Context context) {
        StringBuilder data = new StringBuilder();
        data.append(getCachePath(context));
        data.append(SEPARATOR);
        return data.toString();
    }

    public static String getSelfFilePath(Context context) {
        String basePath = getBasePath(context);
        // The log uses indexOf("/Android"); when the base path lacks it, for example "/" when
        // there is no external cache dir, indexOf is -1 and substring throws
        // StringIndexOutOfBoundsException.
        Log.d(logTag, "getSelfFilePath" + basePath.substring(basePath.indexOf("/Android") , basePath.length()) + "profiles_ebauthself");
        // Keeps only the part from "Android" on: the base
        // "/storage/emulated/0/Android/data/pkg/cache/" gives
        // "Android/data/pkg/cache/profiles_ebauthself", a path relative to the storage root.
        return getBasePath(context).substring(getBasePath(context).indexOf("Android")) + "profiles_ebauthself";
    }

    /**
     * Absolute variant: the full cache path plus profiles_ebauthself. createDirs, the log and trimLogFiles use this one.
     */
    public static String getSelfFilePath2(Context context) {
        Log.d(logTag, "getSelfFilePath2" + getBasePath(context) + "profiles_ebauthself");
        return getBasePath(context) + "profiles_ebauthself";
    }


    public static void createDirs(Context context) {
        if (!checkFreeSpace(5)) {
            return;
        } else {
            // Creates the base directory first, then the subfolder; mkdirs would also create
            // missing parents, and mkdirs results are ignored.
            File baseFile = new File(getBasePath(context));
            if (!baseFile.exists()) {
                baseFile.mkdirs();
            }
            File selfFile = new File(getSelfFilePath2(context));
            if (!selfFile.exists()) {
                selfFile.mkdirs();
            }
        }
    }

    /**
     * 返回缓存路径，当磁盘空间不足，返回系统缓存路径
     */
    public static String getCachePath(Context context) {
        if (!checkFreeSpace(5)) {
            return context.getCacheDir().getAbsolutePath();
        } else {
            // getExternalCacheDir is null when shared storage is unavailable; the empty string
            // then makes getBasePath return just "/".
            if (context.getExternalCacheDir() != null) {
                return context.getExternalCacheDir().getAbsolutePath();
            } else {
                return "";
            }
        }
    }


    /**
     * 递归删除文件夹
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Files are deleted directly. A directory has its children deleted depth-first before the
        // directory itself, because File.delete removes only empty directories. A path that is
        // neither a file nor a directory, such as a missing one, is left alone, and delete results
        // are ignored.
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            // listFiles returns null on an I/O error; the directory delete is still attempted.
            if (files == null || files.length == 0) {
                fileOrDirectory.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i]);
                }
                fileOrDirectory.delete();
            }
        }
    }

    /**
     * 限制 profiles_ebauthself 文件夹下文件的数目，多出的文件被删除
     */
    public static boolean trimLogFiles(Context context, int numberOfFiles) {
        if (!checkFreeSpace(5)) {
            return false;
        } else {
            File filePath = new File(getSelfFilePath2(context));

            if (filePath.isDirectory()) {//文件夹存在
                File[] files = filePath.listFiles();

                if (files.length > 0) {//文件夹中存在file
                    if (files.length > numberOfFiles) {//文件个数大于numberOfFiles
                        // sortFiles lists the directory again, so entries added since the first
                        // listing are included in the sort.
                        List<File> tempFiles = sortFiles(filePath.listFiles());
                        List<File> deleteFiles = new ArrayList<File>();
                        // Keeps indices 0 to numberOfFiles-1 of the sorted list: directories
                        // first, then names in descending order. With 7 files and numberOfFiles 5,
                        // the two lowest-named files are deleted. A negative numberOfFiles makes
                        // get(-1) throw.
                        for (int i = numberOfFiles; i < tempFiles.size(); i++) {
                            deleteFiles.add(tempFiles.get(i));
                        }
                        for (File oneFile : deleteFiles) {
                            Log.i(logTag, "ebauth log file  delete:" + oneFile.getName());
                            deleteRecursive(oneFile);
                        }
                    }
                    Log.i(logTag, "ebauth log file  exist");
                    // True whenever the folder held entries, whether or not any were deleted;
                    // false for an empty or missing folder.
                    return true;
                } else {
                    Log.e(logTag, "ebauth log file does not exist");
                    return false;
                }
            } else {
                Log.e(logTag, "ebauth log file dir does not exist2");
                return false;
            }
        }
    }

    /**
     * 日志排序
     */
    public static List<File> sortFiles(File[] filesToSort) {
        // Arrays.asList wraps the array without copying it, so sorting also reorders the caller's
        // array, and the list is fixed-size.
        List<File> list = Arrays.asList(filesToSort);

        Collections.sort(list, new Comparator() {

            @Override
            public int compare(Object path1, Object path2) {

                return compareFiles((File) path1, (File) path2);
            }

            private int compareFiles(File file1, File file2) {

                // Directories sort before files; two entries of the same kind compare by name in
                // reverse, so "log_2" comes before "log_1".
                if (file1.isDirectory() && file2.isFile()) {
                    return -1;
                } else if (file1.isFile() && file2.isDirectory()) {
                    return +1;
                } else {
                    //倒序
                    return file2.getName().compareTo(file1.getName());
                }
            }
        });

        return list;
    }
}
