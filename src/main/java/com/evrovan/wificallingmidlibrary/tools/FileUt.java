/*
 * Creates files at a given path, making any missing parent folders first, and copies an input
 * stream into such a file. write2SDFromInput calls createSDFile, then writes the stream over the
 * file. If a write fails, it deletes the partial file and returns null instead of the file.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUt {
    /**
     * 如果file不存在，则创建文件（含父目录）；返回file
     */
    public static File createSDFile(String sdFileName, Context context) throws IOException {
        File file = new File(sdFileName);
        File parent = file.getParentFile();
        try {
            if(!parent.exists()){
                parent.mkdirs();
            }
            // createNewFile leaves an existing file and its contents alone, so old content is
            // replaced only when write2SDFromInput later opens its output stream.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 如果file不存在，则创建文件；如果file存在返回file
     */
    public static File createSDFileNotCover(String sdFileName,Context context) throws IOException{
        File file = new File(sdFileName);
        File parent = file.getParentFile();
        try {
            if(!parent.exists()){
                parent.mkdirs();
            }
            if(!file.exists()){
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File write2SDFromInput(Context context, String sdFileName,InputStream input){
        File file = null;
        FileOutputStream output = null;
        try {
            // createSDFile catches its own IOException, so failures reach the catch below only
            // from opening, reading or writing the streams.
            file = createSDFile(sdFileName,context);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int temp;
            // Reads at most 4096 bytes per call until -1; a 10000-byte stream may arrive as 4096,
            // 4096 and 1808. The input stream is never closed here, so the caller keeps ownership
            // of it.
            while((temp = input.read(buffer))!=-1){
                output.write(buffer,0,temp);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
