/*
 * Turns an image address or a bitmap into a JPEG entry in the device gallery and shows a toast
 * with the outcome. getBitmap downloads on a new thread through loadBitmap, then posts the save
 * back to the main looper, so on that path savePic2Phone and its toasts run on the main thread. A
 * failed download yields null, which savePic2Phone reports as a failure, so each path ends in one
 * toast.
 */
package com.evrovan.maritime.uitl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture of a web page (long-pressed image) or a shown bitmap to the phone's gallery and
 * tells the user the outcome. An image address is fetched over http(s) off the main thread.
 */
public class SavePicByUrlUtils {
    private static final String TAG = SavePicByUrlUtils.class.getSimpleName();

    /**
     * Fetches the picture at url and saves it to the gallery.
     */
    public static void getBitmap(final Context context, final String url) {
        // An empty or null address is reported at once on the caller's thread, and no thread is
        // started.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(context, "保存图片失败");
            return;
        }
        // The context is held by this thread until the save runs, which can take up to the two
        // 10-second timeouts of loadBitmap plus decoding.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                // The save goes back to the main thread because it shows toasts; the bitmap may be
                // null here and is then reported as a failure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        savePic2Phone(context, bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * The ad page's entry point: the same fetch and save as getBitmap.
     */
    public static void getBitmap2(Context context, String url) {
        getBitmap(context, url);
    }

    /**
     * Saves the bitmap as a JPEG in the gallery's Pictures folder. A null bitmap (nothing shown or
     * nothing fetched) is reported as a failure.
     */
    public static void savePic2Phone(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.show(context, "保存图片失败");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // The millisecond clock keeps the names of successive saves apart.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            Uri uri;
            // From Android 10 the entry is created first with its name, type and Pictures path,
            // then the pixels are written into it; older versions insert and write in one call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    throw new IllegalStateException("no gallery entry");
                }
                OutputStream out = resolver.openOutputStream(uri);
                // Quality 100 keeps the most detail; the finally closes the stream even when
                // compress throws, and that exception still reaches the catch below.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            } else {
                // insertImage returns the new entry's address, or null when nothing was stored.
                String saved = MediaStore.Images.Media.insertImage(resolver, bitmap, name, null);
                if (saved == null) {
                    throw new IllegalStateException("no gallery entry");
                }
            }
            JLog.i(TAG, "picture saved: " + name);
            ToastUtil.show(context, "图片已保存到相册");
        } catch (Exception e) {
            JLog.e(TAG, "save picture failed: " + e);
            ToastUtil.show(context, "保存图片失败");
        }
    }

    /**
     * Returns the decoded picture, or null on any failure: a bad address, no connection or data
     * within 10 seconds, an HTTP error status (getInputStream then throws) or data BitmapFactory
     * cannot decode.
     */
    private static Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            JLog.e(TAG, "load picture failed: " + url + " " + e);
            return null;
        }
    }
}
