/*
 * Launches external apps to show an app's store listing or an update link. Each is sent as a view
 * intent started in a new task, so a non-activity context can start it.
 */
package com.evrovan.maritime.uitl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

public class MarketUtil {

    //跳转应用市场的Intent action
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public static void openInMarket(Context context, String appId, String packageName) {
        // An empty id returns before any intent is built.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With a package name the intent goes only to that store app; without one, the system
        // picks any app that handles market links.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Opens the update's download address (a store or web link) in whatever app handles it.
     */
    public static void toMarket(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
