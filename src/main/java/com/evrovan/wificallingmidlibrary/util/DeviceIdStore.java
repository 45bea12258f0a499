/*
 * Keeps a random UUID in a hidden file named .DEVICE inside the Android folder of external
 * storage, so later calls read back the same id. getDeviceId creates the file with writeIdFile
 * when it is absent and then reads it with readIdFile. The method is synchronized, so two threads
 * can't both write a fresh id. It returns null when the file can't be written or read.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.os.Environment;

import com.evrovan.jlog.JLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceIdStore {

    public static final String TAG = "b";

    public static File getSaveDir() {
        // The folder is made with mkdir, not mkdirs, so creation needs the external storage root
        // to exist already; the File is returned either way.
        File saveDir = new File(Environment.getExternalStorageDirectory() + "/Android");
        if (saveDir.exists()) {
            JLog.e(TAG, "saveDir.exists()");
        } else if (saveDir.mkdir()) {
            JLog.e(TAG, "saveDir.mkdir()");
        }
        return saveDir;
    }

    public synchronized static String getDeviceId() {
        String deviceId = null;
        File installation = new File(getSaveDir(), ".DEVICE");
        try {
            if (!installation.exists()) {
                writeIdFile(installation);
                JLog.e(TAG, "wrireInstallationFile");
            }
            deviceId = readIdFile(installation);
        } catch (IOException e) {
            e.printStackTrace();
            JLog.e(TAG, "IOException");
        }
        return deviceId;
    }


    private static String readIdFile(File installation) throws IOException {

        RandomAccessFile f = new RandomAccessFile(installation, "rw");
        // The whole file is read and decoded with the default charset; writeIdFile stores the
        // 36-character UUID string, hyphens included.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeIdFile(File installation) throws IOException {

        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }


}
