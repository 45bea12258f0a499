/*
 * Records app version, OS version, device model and build type in PrefStore, then picks one device
 * identifier and saves it with PrefStore.setImei. On API 29 and above the identifier is the saved
 * OAID if present, else ANDROID_ID unless it is empty or one fixed rejected value, else the id
 * from DeviceIdStore or a generated one, with hyphens removed. Below API 29 an already saved
 * identifier is kept. Otherwise the telephony device id is used when it has 15 characters,
 * completed with a check digit when it has 14, or replaced by a generated id when it is null or
 * any other length.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.R;

import java.util.UUID;

public class DeviceInfoReporter {

    private static String TAG = "com.evrovan.wificallingmidlibrary.c.c";

    public static void reportDeviceInfo(Context activity) {
        String osversion = android.os.Build.VERSION.RELEASE;
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String softVer = packageInfo.versionName;//应用版本
        // Stored as "versionName,release", for example "2.1.0,10".
        PrefStore.setDeviceVersion(softVer + "," + osversion, activity);
        PrefStore.setAppVersion(softVer, activity);
        PrefStore.setAndroidVersion(osversion, activity);
        JLog.d(TAG, activity.getResources().getString(R.string.getdeviceversioninfo_from_sp) + PrefStore.getDeviceVersion(activity));


        String devicename = android.os.Build.MODEL;
        PrefStore.setDeviceName(devicename, activity);
        JLog.d(TAG, activity.getResources().getString(R.string.getdevicenameinfo_from_sp) + PrefStore.getDeviceName(activity));

        String devicetype = android.os.Build.TYPE;
        PrefStore.setDeviceType(devicetype, activity);
        JLog.d(TAG, activity.getResources().getString(R.string.getdevicetypeinfo_from_sp) + PrefStore.getDeviceType(activity));


        /**
         * Android 获取设备唯一id可分为以下三步：
         *
         * 1.读取已保存的OAID；
         * 2.若OAID为空，尝试获取 Android Id；
         * 3.若Android Id为空或无效，由程序生成一个唯一ID永久标识这个设备；
         *
         */

        if (Build.VERSION.SDK_INT >= 29) {
            String oaid = PrefStore.getOaid(activity);
            // On API 29 and above setImei runs on every call, so the stored identifier is
            // rewritten each time, unlike the older branch below.
            if (!TextUtils.isEmpty(oaid))
                PrefStore.setImei(oaid, activity);
            else {
                String mAndroidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Besides an empty value, one specific ANDROID_ID string is treated as invalid and
                // skipped.
                if (!TextUtils.isEmpty(mAndroidId) && !"9774d56d682e549c".equals(mAndroidId))
                    PrefStore.setImei(mAndroidId, activity);
                else {
                    String dev = DeviceIdStore.getDeviceId();
                    // A null from DeviceIdStore, meaning its file couldn't be written or read,
                    // falls back to an id generated from InstallationId.
                    dev = TextUtils.isEmpty(dev) ? generateDeviceId(activity) : dev;
                    // Removing hyphens turns a 36-character UUID into 32 hex characters.
                    PrefStore.setImei(dev.replace("-", ""), activity);
                }
            }
        } else {
            String savedimeiinfo = PrefStore.getImei(activity);
            // Once any identifier is saved, later calls below API 29 skip the telephony lookup
            // entirely.
            if (TextUtils.isEmpty(savedimeiinfo)) {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
                String imeiinfo = tm.getDeviceId();
                //判断设备imei是否为null
                if (imeiinfo == null) {
                    String ethid = generateDeviceId(activity);
                    PrefStore.setImei(ethid, activity);
                    JLog.i(TAG, "imei==null getsID " + ethid);
                } else {

                    //如果不是15或14位则生成id
                    if (imeiinfo.length() == 15) { //imei正确情况
                        JLog.i(TAG, "read imei from device is correct imei length=15 ");
                        PrefStore.setImei(imeiinfo, activity);
                    } else if (imeiinfo.length() == 14) {
                        JLog.i(TAG, "read imei from device is not correct imei length=14");
                        // ImeiCompleter appends a Luhn check digit, turning the 14 digits into 15.
                        imeiinfo = ImeiCompleter.completeImei(imeiinfo);
                        PrefStore.setImei(imeiinfo, activity);
                    } else {
                        String ethid = generateDeviceId(activity);
                        PrefStore.setImei(ethid, activity);
                        JLog.i(TAG, "imei!=null getsID " + ethid);
                    }

                }
            }
        }
        JLog.i(TAG, activity.getResources().getString(R.string.getimeiinfo_from_sp) + PrefStore.getImei(activity));
    }

    /**
     * Prefers the per-install UUID kept in app-private storage and makes a new random UUID only
     * when that lookup returned null; hyphens are removed in both cases.
     */
    private static String generateDeviceId(Context mContext) {
        String ethId = InstallationId.getInstallationId(mContext);
        //如果EthId为null生成UUID
        if (ethId == null) {
            return UUID.randomUUID().toString().replace("-", "");
        } else {
            return ethId.replace("-", "");
        }
    }

}
