package com.evrovan.wificallingmidlibrary.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

public class ImageLoaderHelper {

    public static void initImageLoader() {
        a.f.a.b.e_2.b_2 config = new a.f.a.b.e_2.b_2(com.blankj.utilcode.utils.j.a());
        config.b(3);
        config.b();
        config.a(new a.f.a.a.a.c.c_2());
        // Value passed is 50 * 1024 * 1024 = 52,428,800.
        config.a(50 * 1024 * 1024);
        config.a(a.f.a.b.j.g.LIFO);
        config.c();
        a.f.a.b.d_2.b().a(config.a());
    }

        public static void displayImage(final String url, ImageView imageView, final int defaultR, int rounder) {
            // A rounder of 0 means defaultR is reused as the second builder value.
            final int defaultRound = rounder==0 ? defaultR:rounder;
            a.f.a.b.d_2 imageLoader = a.f.a.b.d_2.b();
            a.f.a.b.c_2.b_2 builder = new a.f.a.b.c_2.b_2();
            builder.a(defaultR);
            builder.b(defaultRound);
            builder.a(true);
            builder.b(true);
            builder.c(true);
            builder.a(new a.f.a.b.l.b_2(300));
            imageLoader.a(url, imageView, builder.a());
        }

    /**
     * Same options as the overload above, plus a listener passed through with the request.
     */
    public static void displayImage(final String url, ImageView imageView, final int defaultR, int rounder, a.f.a.b.o.a_2 listener) {
        final int defaultRound = rounder==0 ? defaultR:rounder;
        a.f.a.b.d_2 imageLoader = a.f.a.b.d_2.b();
        a.f.a.b.c_2.b_2 builder = new a.f.a.b.c_2.b_2();
        builder.a(defaultR);
        builder.b(defaultRound);
        builder.a(true);
        builder.b(true);
        builder.c(true);
        builder.a(new a.f.a.b.l.b_2(300));
        imageLoader.a(url, imageView, builder.a(),listener);
    }

    public interface LoadCallback {
        public void onResult(boolean isSuccess, Bitmap bitmap);
    }

    /**
     * A single static field: a second loadBitmap call made before the first finishes replaces it,
     * and both results go to the latest callback.
     */
    private static LoadCallback callback;

    public static void loadBitmap(final String pathUrl, LoadCallback loadCallback) {
        callback = loadCallback;
        // doInBackground runs off the main thread. onPostExecute, and so the callback, runs on the
        // main thread. A null result is reported as false.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                a.f.a.b.d_2 imageLoader = a.f.a.b.d_2.b();
                a.f.a.b.c_2.b_2 builder = new a.f.a.b.c_2.b_2();
                builder.a(true);
                builder.b(true);
                builder.c(true);
                builder.a(new a.f.a.b.l.b_2(300));
                return imageLoader.a(pathUrl,builder.a());
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (o!=null) {
                    Bitmap bitmap = (Bitmap) o;
                    callback.onResult(true,bitmap);
                } else {
                    callback.onResult(false,null);
                }
            }
        }.execute();
        a.f.a.b.d_2 imageLoader = a.f.a.b.d_2.b();
        a.f.a.b.c_2.b_2 builder = new a.f.a.b.c_2.b_2();
        builder.a(true);
        builder.b(true);
        builder.c(true);
        builder.a(new a.f.a.b.l.b_2(300));
        imageLoader.a(pathUrl, builder.a());
    }
}
