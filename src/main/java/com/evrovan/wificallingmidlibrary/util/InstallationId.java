/*
 * Returns a random UUID kept in a file named INSTALLATION in the app's private files folder,
 * creating the file on first use. After the first successful read the value is cached in a static
 * field, so later calls skip the disk. The methods are synchronized, so only one thread can create
 * the file. On an IO failure null is returned and the next call tries the file again.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static String cachedId;

    public synchronized static String getInstallationId(Context context) {
        if(cachedId != null) return cachedId;

        File installation = new File(context.getFilesDir(), "INSTALLATION");
        try {
            if (!installation.exists()) {
                writeInstallationFile(installation);
            }

            cachedId = readInstallationFile(installation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cachedId;
    }

    private static void writeInstallationFile(File installation) throws IOException {

        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        // Writes the 36-character UUID with hyphens in the default charset; DeviceInfoReporter
        // strips the hyphens itself.
        out.write(id.getBytes());
        out.close();
    }

    private static String readInstallationFile(File installation) throws IOException {

        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

}
