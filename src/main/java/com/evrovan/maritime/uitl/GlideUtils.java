/*
 * Loads a URL or other Glide model into an ImageView with Glide. Decoded resources are cached on
 * disk, and the banner1 drawable is shown on error or for a null model.
 */
package com.evrovan.maritime.uitl;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;

public class GlideUtils {
    private static final String TAG = "GlideUtils";


    /**
     * 加载url地址图片 或者gif
     * @param mContext
     * @param url
     * @param imageView
     */
    public static void loadGifOrPic(Context mContext,String url, ImageView imageView) {
        // A null context logs and returns without touching the view.
        if (mContext == null) {
            JLog.e(TAG, "mContext is null");
            return;
        }
        // Only the exact suffixes ".gif" and ".GIF" take the animated asGif path. Other casings,
        // and null, use the plain load path, where a null URL shows the fallback.
        if (url != null && (url.endsWith(".gif") || url.endsWith(".GIF"))) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                    .asGif()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .error(R.drawable.banner1))//加载失败时显示的图片
                    .fallback(R.drawable.banner1))//加载链接为null时显示的图片
                    .into(imageView);
        } else {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .error(R.drawable.banner1))//加载失败时显示的图片
                    .fallback(R.drawable.banner1))//加载链接为null时显示的图片
                    .into(imageView);
        }

    }




    /**
     * Accepts any model Glide.load(Object) takes, with the same caching and placeholders but no
     * GIF-specific branch.
     */
    public static void loadPic(Context mContext,Object url, ImageView imageView) {
        if (mContext == null) {
            JLog.e(TAG, "mContext is null");
            return;
        }

            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .error(R.drawable.banner1))//加载失败时显示的图片
                    .fallback(R.drawable.banner1))//加载链接为null时显示的图片
                    .into(imageView);


    }


}
