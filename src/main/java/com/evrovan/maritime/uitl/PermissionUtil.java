/*
 * Checks runtime permissions for location and audio, and starts a verification-code login whose
 * callbacks store the result. checkPermission is the shared check; it chooses the API by the
 * running platform level and by the app's own target SDK. authLogin hands the account to
 * EbAuthDelegate and, on success, saves the returned deadline under that account in PrefStore.
 */
package com.evrovan.maritime.uitl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.util.PrefStore;

public class PermissionUtil {
    private static String logTag = "j";

    public static boolean hasRecordAudioPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.RECORD_AUDIO);
    }

    //是否应该显示权限理由提示
    public static boolean shouldShowLocationRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ? true : false;
    }
    //是否应该显示权限理由提示
    public static boolean shouldShowAudioRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO) ? true : false;
    }

    public static boolean hasLocationPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Returns 0 when the package can't be found, which sends checkPermission to the
     * PermissionChecker branch.
     */
    private static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return targetSdkVersion;
    }

    public static boolean checkPermission(Context context, String permission) {
        // Below Android 6.0, permissions are granted at install time, so this returns true for any
        // permission name without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // Apps targeting below 23 keep install-time grants on newer platforms, so
            // Context#checkSelfPermission would report granted even after the user revokes access.
            // PermissionChecker also consults app ops to catch that case.
            if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= 23, use Context#checkSelfPermission
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < 23, use PermissionChecker#checkSelfPermission
                return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }
    }

    public static void authLogin(final String account, final Context context, final boolean isReSend) {
        EbAuthDelegate.AuthloginByVfc(account, null, new OnAuthLoginListener() {

            @Override
            public void ebAuthOk(String s, String s1) {
                Log.d(logTag, "ebAuthOk s=" + s + "|||s1=" + s1);
                // s1 is saved as the deadline keyed by account; s is only logged.
                PrefStore.setDeadline(account, s1, context);
                ContactUtils.cancelErrInfo(1);
                Log.d(logTag, "savedeadline=" + PrefStore.getDeadline(context, account));
            }

            @Override
            public void ebAuthFailed(int i, String s) {
                JLog.d(logTag, "ebAuthFailed i=" + i + "|||s=" + s);
                switch (i) {
                    // Only this code is acted on; every other failure code is just logged.
                    case 20000011:
                        ContactUtils.reportAuthError(s, context);
                        // A retry happens only when the message equals the no-activate-location
                        // text and isReSend is true. The retry passes false, so a first call made
                        // with true leads to at most one extra attempt.
                        if (s.equals(context.getResources().getString(
                                R.string.no_activate_location_authority)) && isReSend) {
                            JLog.i(logTag, "ebAuthFailed " + "isReSend 重发");
                            authLogin(account, context, false);
                        }
                        break;
                    default:
                        break;
                }
            }

        });

    }

}
