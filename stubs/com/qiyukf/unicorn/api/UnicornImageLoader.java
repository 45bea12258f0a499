/*
 * Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf, not served by any registry): the app's image loader,
 * which the SDK uses for the pictures in service messages.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
