/*
 * Stand-in for youth Banner 1.4's ImageView loader base (com.youth.banner 1.4.x is not served): pages are plain
 * ImageViews; a subclass shows one image in one.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
