/*
 * Wraps runtime permission checks. Every has* method goes through selfPermissionGranted, which
 * reports granted below API 23 and otherwise asks PermissionChecker, while the shouldShow* methods
 * ask ActivityCompat whether to show a rationale. PermissionAppUtils uses the has* results to
 * choose between continuing and showing its dialog. refreshAuth is separate: it runs a login
 * through EbAuthDelegate and either saves the returned deadline or records the failure message.
 */
package com.evrovan.maritime.uitl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.evrovan.ebauth.biz.EbAuthDelegate;
import com.evrovan.ebauth.biz.auth.OnAuthLoginListener;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;

/**
 * 权限检测的工具类
 *
 */

public class PermissionUtils {

    private static String TAG = PermissionUtils.class.getSimpleName();

    //检测传入的所有权限是否通过
    public  static boolean hasPermissions(Context context, String... permissions) {
        // Every permission is checked. An empty list counts as
        // granted.
        for (String permission : permissions) {
            if (!selfPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    //检测定位权限
    public static boolean hasLocation(Activity activity) {
        return selfPermissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    /**
     * Fine location, unlike hasLocation, which checks coarse location; PermissionAppUtils uses
     * this one for ACCESS_FINE_LOCATION.
     */
    public static boolean hasLOCATION(Activity activity) {
        return selfPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }
    //检测相机权限
    public static boolean hasCamera(Activity activity) {
        return selfPermissionGranted(activity, Manifest.permission.CAMERA);
    }

    /**
     * 是否显示定位权限申请的解释
     *
     * @param activity
     * @return
     */
    public static boolean shouldShowLocation(Activity activity) {
        // ActivityCompat returns false before the first request and after the user opts out of
        // further prompts, so false does not mean granted.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        }
        return false;


    }
    //检测读取联系人权限
    public static boolean hasReadContact(Activity activity) {
        return selfPermissionGranted(activity, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 是否显示读取联系人权限申请的解释
     *
     * @param activity
     * @return
     */
    public static boolean shouldShowReadContact(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
            return true;
        }
        return false;

    }

    //检测录音权限
    public static boolean hasRecordAudio(Activity activity) {
        return selfPermissionGranted(activity, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 是否显示录音权限申请的解释
     *
     * @param activity
     * @return
     */
    public static boolean shouldShowRecordAudio(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            return true;
        }
        return false;

    }
    //检测读取电话信息权限
    public static boolean hasReadPhoneState(Activity activity) {
        return selfPermissionGranted(activity, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 是否显示读取电话信息权限申请的解释
     *
     * @param activity
     * @return
     */
    public static boolean shouldShowReadPhoneState(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }
        return false;

    }

    //检测存储空间权限
    public static boolean hasWriteExternalStorage(Activity activity) {
        // Both write and read storage must be granted; if either is missing the result is false.
        return selfPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
                selfPermissionGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    /**
     * 是否显示存储空间权限申请的解释
     *
     * @param activity
     * @return
     */
    public static boolean shouldShowWriteExternalStorage(Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        return false;

    }

    /**
     *
     * @param context
     * @return targetSdkVersion
     */
    private static int getTargetSDKVersion(Context context) {
        // Stays 0 when the package lookup fails, which is below any real SDK level.
        int targetSdkVersion = 0;

        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return targetSdkVersion;
    }
    /**
     * The single check behind all has* methods; PermissionChecker also counts an app-op denial as
     * not granted.
     */
    public static boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, self permissions are always granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
    }

    public static void refreshAuth(final String bindnumber, final Context context, final boolean isReSend){
        // The result arrives later on the listener; the call itself returns nothing.
        EbAuthDelegate.AuthloginByVfc(bindnumber, null, new OnAuthLoginListener() {
            @Override
            public void ebAuthOk(String s, String s1) {
                Log.d(TAG, "ebAuthOk s=" + s + "|||s1=" + s1);
                // s1 is saved as the deadline for this bind number; error infos 1 and 5 are then
                // cleared.
                SharedPrefUtil.setDeadline(bindnumber, s1, context);
                ShortCut.CancelErrInfo(1);
                Log.d(TAG, "savedeadline=" + SharedPrefUtil.getDeadline(context, bindnumber));
                ShortCut.CancelErrInfo(5);
            }

            @Override
            public void ebAuthFailed(int i, String s) {
                JLog.d(TAG, "ebAuthFailed i=" + i + "|||s=" + s);
                // Only failure code 20_000011 is handled; any other code is just logged.
                if (i == 20_000011) {
                    ShortCut.setAuthMsg(s, context);
                    // Retries at most once, because the recursive call passes isReSend false.
                    // Example: refreshAuth(n, ctx, true) fails with the no-activate message and
                    // calls refreshAuth(n, ctx, false); if that fails the same way, the message is
                    // stored and no further call is made.
                    if (s.equals(context.getResources().getString(R.string.no_activate_location_authority))&& isReSend) {
                        JLog.i(TAG, "ebAuthFailed isReSend 重发");
                        refreshAuth(bindnumber, context,false);
                    }
                }
            }
        });
    }
}
