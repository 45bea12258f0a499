/*
 * Closes each given stream in turn; an IOException from one is printed and the loop goes on, so
 * later streams are still closed.
 */
package com.evrovan.ebauth.biz.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams quietly; null entries are skipped.
 */
public class CloseUtils {

    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
