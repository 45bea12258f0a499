/*
 * Builds an app-details settings intent addressed to this app's package through a package URI, and
 * starts it for a result.
 */
package com.evrovan.maritime.uitl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's settings page, where the user allows it to start on its own. The result comes back to the
 * activity under request code 3.
 */
public class AutoStartHelper {

    public static void openAutoStartSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The third argument is the URI fragment, left null.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 3);
    }
}
