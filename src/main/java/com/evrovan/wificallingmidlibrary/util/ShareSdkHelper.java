/*
 * Keeps the given context in a static field and, on init, copies the bundled asset ic_share.png to
 * the path from StoragePaths.getShareIconPath. A missing asset or a failed copy is only printed,
 * and init still returns normally.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ShareSdkHelper {

    private static String TAG = "q";
    private static Context appContext;

    public static void init(Context context) {
        Log.d(TAG, "shareSDK init");

        // The context is kept as passed, and the static field holds it for as long as the class
        // stays loaded.
        appContext = context;
        saveSharePicToSdcard();
    }

    private static void saveSharePicToSdcard() {
        try {
            InputStream inputStream = appContext.getAssets().open("ic_share.png");
            FileUtils.writeStreamToFile(
                    appContext,
                    StoragePaths.getShareIconPath(appContext), inputStream);

        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "shareSDK saveSharePicToSdcard");
    }
}
