/*
 * Copies the bundled asset ic_share.png to the share-picture path given by FileService, keeping
 * the context in a static field for that step.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ShareInit {
    private static String TAG = ShareInit.class.getSimpleName();

    private static Context mContext;

    public static void init(Context context) {
        Log.d(TAG,"shareSDK init");
        mContext = context;
        saveSharePicToSdcard();
    }

    private static void saveSharePicToSdcard(){
        try {
            // An IOException from opening or writing the asset is printed and swallowed, so a
            // missing asset does not stop init.
            InputStream iconStream = mContext.getAssets().open("ic_share.png");
            FileUt.write2SDFromInput(mContext, FileService.getSharePicFilePath(mContext), iconStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG,"shareSDK saveSharePicToSdcard");
    }
}
