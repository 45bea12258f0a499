/*
 * Copies an InputStream into a file at a given path, first creating the file and any missing
 * parent folders through createFile. writeStreamToFile catches IO errors and still returns the
 * File, even if copying stopped partway.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Create the file.
     */
    public static File createFile(String fileName, Context context) throws IOException {
        File mFile = new File(fileName);
        File mGpsDirectory = mFile.getParentFile();
        try {
            if (!mGpsDirectory.exists()) {
                mGpsDirectory.mkdirs();
            }
            // createNewFile leaves an existing file in place; the FileOutputStream opened
            // afterwards truncates it.
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mFile;
    }

    public static File writeStreamToFile(Context context, String filePath, InputStream in) {
        File dstFile = null;
        FileOutputStream out = null;
        try {
            dstFile = createFile(filePath, context);
            out = new FileOutputStream(dstFile);
            int length = -1;
            // Copies in 4 KB chunks until read returns -1 at end of stream; the input stream is
            // never closed here, so the caller still owns it.
            byte[] buf = new byte[4096];
            while ((length = in.read(buf)) != -1)
                out.write(buf, 0, length);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try{
                out.close();
            } catch(Exception e){e.printStackTrace();}
        }
        return dstFile;
    }
}
