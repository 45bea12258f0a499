/*
 * Keeps one random UUID per install in a file named INSTALLATION in the app's private files
 * folder, and caches it in a static field after the first read. getsID writes the file only when
 * it is missing, then always reads it back. The same id therefore survives restarts until the
 * app's data is removed.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Simply gets a unique id for an installation
 *
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    /**
     * Synchronized so that two first-time callers cannot both write a fresh UUID. If reading or
     * writing fails, sID stays null, null is returned, and the next call tries again.
     */
    public synchronized static String getsID(Context context) {
        if (sID == null) {
            File installationFile = new File(context.getFilesDir(),
                    INSTALLATION);
            try {
                if (!installationFile.exists()){
                    // 在家目录下创建installation文件，并写入随机id
                    wrireInstallationFile(installationFile);
                }
                sID = readInstallationFile(installationFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return sID;
    }

    /**
     * 读取Installation文件，并生成读出的id
     */
    private static String readInstallationFile(File installationId) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installationId, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset, the same one wrireInstallationFile encodes
        // with. UUID text is ASCII, so its 36 characters round-trip unchanged.
        return new String(bytes);
    }

    /**
     * 写入Istallation文件，并填入随机的UUID
     */
    private static void wrireInstallationFile(File installationId) throws IOException {
        FileOutputStream out = new FileOutputStream(installationId);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
