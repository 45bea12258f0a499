/*
 * Keeps a per-device identifier in a hidden file inside an "Android" folder at the root of
 * external storage. getsID makes sure the folder exists, writes a random UUID to the file on the
 * first call, and reads the file back on every call. Because getsID is synchronized, two threads
 * cannot both find the file missing and write different IDs.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.os.Environment;

import com.evrovan.jlog.JLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceFileUtils {

    public static final String TAG = DeviceFileUtils.class.getSimpleName();
    private static final String CACHE_IMAGE_DIR = "Android";//SD卡缓存路径
    private static final String DEVICES_FILE_NAME = ".DEVICE";


    /**
     * 获取缓存文件夹
     * @return
     */
    public static File getSaveFile() {
        File saveDir = new File(Environment.getExternalStorageDirectory(), CACHE_IMAGE_DIR);
        // Both branches only log, and a failed mkdir is not reported, so the returned directory
        // may not exist; the later write then throws IOException.
        if (saveDir.exists()) {
            JLog.e(TAG, "saveDir.exists()");
        } else if(saveDir.mkdir()){
            JLog.e(TAG, "saveDir.mkdir()");
        }
        return saveDir;
    }

    /**
     * 获取设备ID
     * 第一次在缓存目录下的ID文件中写入并返回ID，以后每次直接读出来返回
     *
     * @return
     */
    public synchronized static String getsID() {
        String sID = null;
        File installation = new File(getSaveFile(), DEVICES_FILE_NAME);
        try {
            if (!installation.exists()) {
                wrireInstallationFile(installation);
                JLog.e(TAG, "wrireInstallationFile");

            }
            sID = readInstallationFile(installation);
        } catch (IOException e) {
            e.printStackTrace();
            JLog.e(TAG, "IOException");
        }
        return sID;
    }


    /**
     * 读取id文件
     *
     * @param installation
     * @return
     * @throws IOException
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "rw");
        // The whole file is read in one pass, with its length cast to int, which is ample for the
        // 36-character UUID written below.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }


    /**
     * 写UUId到id文件
     *
     * @param installation
     * @throws IOException
     */
    private static void wrireInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();//生成UUID
        out.write(id.getBytes());//写入到id文件中
        out.close();
    }

}
