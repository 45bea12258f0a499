/*
 * Configures Universal Image Loader once and then displays server pictures through it.
 * initImageLoader must run before either display method; both resolve the url with
 * Api.serverAddress and build their options the same way.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.evrovan.wificallingmidlibrary.netbyokhttp.Api;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the server's pictures (ads, pop-up messages) into views, cached in memory and on disk.
 */
public class ImageLoaderUtils {

    public static void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(Utils.getApp());
        // NORM_PRIORITY - 2 is priority 3, so loading threads yield to UI work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Only one decoded size of each image is kept in memory.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with files named by the MD5 of the
        // image uri.
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO: the newest request loads first, which favours the views the user has just reached.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Shows loadingRes while loading and failRes (loadingRes when 0) when the picture cannot be loaded.
     */
    public static void displayItemPic(String url, ImageView imageView, int loadingRes, int failRes) {
        ImageLoader.getInstance().displayImage(Api.serverAddress(url), imageView, options(loadingRes, failRes));
    }

    public static void displayPicCustom(String url, ImageView imageView, int loadingRes, int failRes, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(Api.serverAddress(url), imageView, options(loadingRes, failRes), listener);
    }

    /**
     * Built per call: images are cached in memory and on disk, EXIF orientation is applied, and
     * each one fades in over 300 ms.
     */
    private static DisplayImageOptions options(int loadingRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageOnFail(failRes == 0 ? loadingRes : failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }
}
