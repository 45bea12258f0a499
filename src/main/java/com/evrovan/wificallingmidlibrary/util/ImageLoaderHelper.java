/*
 * Wraps the Universal Image Loader singleton. initImageLoader configures it once from the app
 * context, and the displayImage overloads and loadBitmap use ImageLoader.getInstance() afterwards,
 * so initImageLoader must run first. displayImage shows a placeholder while loading and a failure
 * drawable on error, with memory and disk caching and a 300 ms fade-in. loadBitmap loads
 * synchronously on an AsyncTask worker thread and hands the result to a callback on the main
 * thread.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {

    public static void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(com.blankj.utilcode.util.Utils.getApp());
        // Priority 3 is below the Java default of 5, so image decoding threads yield to
        // normal-priority work.
        config.threadPriority(3);
        // Keeps only one decoded size per image URI in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with file names made from MD5 hashes
        // of the URIs.
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO makes the most recently queued image load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

        public static void displayImage(final String url, ImageView imageView, final int defaultR, int rounder) {
            // A rounder of 0 means no separate failure image: displayImage(url, view, placeholder,
            // 0) shows the placeholder both while loading and on failure.
            final int defaultRound = rounder==0 ? defaultR:rounder;
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(defaultR);
            builder.showImageOnFail(defaultRound);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.displayer(new FadeInBitmapDisplayer(300));
            imageLoader.displayImage(url, imageView, builder.build());
        }

    /**
     * Uses the same options as the overload above and adds a listener for loading start,
     * completion, failure and cancellation.
     */
    public static void displayImage(final String url, ImageView imageView, final int defaultR, int rounder, ImageLoadingListener listener) {
        final int defaultRound = rounder==0 ? defaultR:rounder;
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(defaultR);
        builder.showImageOnFail(defaultRound);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.displayer(new FadeInBitmapDisplayer(300));
        imageLoader.displayImage(url, imageView, builder.build(),listener);
    }

    /**
     * Receives true with the decoded Bitmap on success, or false with null on failure.
     */
    public interface LoadCallback {
        public void onResult(boolean isSuccess, Bitmap bitmap);
    }

    /**
     * A single static field holding the latest callback; each loadBitmap result is delivered to
     * the callback passed with that call.
     */
    private static LoadCallback callback;

    public static void loadBitmap(final String pathUrl, final LoadCallback loadCallback) {
        callback = loadCallback;
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.cacheInMemory(true);
                builder.cacheOnDisk(true);
                builder.considerExifParams(true);
                builder.displayer(new FadeInBitmapDisplayer(300));
                // loadImageSync blocks until decoding ends and returns null on failure, which is
                // why it runs in doInBackground rather than on the main thread.
                return imageLoader.loadImageSync(pathUrl,builder.build());
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // A null result is reported to the callback as (false, null).
                if (o!=null) {
                    Bitmap bitmap = (Bitmap) o;
                    loadCallback.onResult(true,bitmap);
                } else {
                    loadCallback.onResult(false,null);
                }
            }
        }.execute();
    }
}
