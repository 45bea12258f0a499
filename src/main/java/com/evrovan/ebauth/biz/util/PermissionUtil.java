/*
 * Reports whether the app holds location permission, checking ACCESS_COARSE_LOCATION only.
 */
package com.evrovan.ebauth.biz.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    /**
     * 判断当前是否有定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Before API 23 permissions are granted at install time, so there is no runtime state to
        // check.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return true;//6.0以下默认获取了定位权限
        }
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
