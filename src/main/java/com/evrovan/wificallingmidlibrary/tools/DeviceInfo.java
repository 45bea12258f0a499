/*
 * Collects the app version, OS version, model and build type into SharedPrefUtil, then picks one
 * device identifier and saves it with setImei. initMdid starts the identifier SDK, whose callback
 * saves a usable OAID and then calls getDeviceInfo; if SDK setup throws, getDeviceInfo runs
 * directly. On API 29 and up, getDeviceInfo tries the saved OAID first, then ANDROID_ID, then the
 * UUID from DeviceFileUtils, then getImeiForFile. Below 29 it keeps any stored value and fills an
 * empty one from getImeiForFile.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.R;

import java.util.UUID;

public class DeviceInfo {

    private static String TAG = DeviceInfo.class.getName();

    public static void getDeviceInfo(Context mcontext) {
        PackageManager manager = mcontext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mcontext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            String version = info.versionName;
            // The device version joins the app version name and the OS release with a comma, for
            // example "2.1.0,10".
            SharedPrefUtil.setDeviceVersion(version + "," + Build.VERSION.RELEASE, mcontext);
            SharedPrefUtil.setAppVersion(version, mcontext);
        }

        SharedPrefUtil.setAndroidVersion(Build.VERSION.RELEASE, mcontext);
        JLog.d(TAG, mcontext.getResources().getString(R.string.getdeviceversioninfo_from_sp) + SharedPrefUtil.getDeviceVersion(mcontext));

        //手机型号
        SharedPrefUtil.setDeviceName(Build.MODEL, mcontext);
        JLog.d(TAG, mcontext.getResources().getString(R.string.getdevicenameinfo_from_sp) + SharedPrefUtil.getDeviceName(mcontext));
        //手机ROM类型
        SharedPrefUtil.setDeviceType(Build.TYPE, mcontext);
        JLog.d(TAG, mcontext.getResources().getString(R.string.getdevicetypeinfo_from_sp) + SharedPrefUtil.getDeviceType(mcontext));

        // API level 29 is Android 10.
        if (Build.VERSION.SDK_INT >= 29) {
            JLog.i(TAG, "Android>=29");
            // This reads the OAID saved by the initMdid callback, so if getDeviceInfo runs before
            // that callback has stored one, control falls through to ANDROID_ID.
            String imei = SharedPrefUtil.getOaid(mcontext);
            if (!TextUtils.isEmpty(imei)) {
                JLog.i(TAG, "imei-oaid:" + imei);
                SharedPrefUtil.setImei(imei, mcontext);
            } else {
                String id = Settings.Secure.getString(mcontext.getContentResolver(), Settings.Secure.ANDROID_ID);
                // An empty ANDROID_ID and the single fixed value compared here are both rejected,
                // which sends control to the file-based fallbacks.
                if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
                    JLog.i(TAG, "imei-ANDROID_ID:" + id);
                    SharedPrefUtil.setImei(id, mcontext);
                } else {
                    id = DeviceFileUtils.getsID();

                    if (TextUtils.isEmpty(id)) {
                        id = getImeiForFile(mcontext);
                        JLog.i(TAG, "imei-getImeiForFile:" + id);
                    } else {
                        JLog.i(TAG, "imei-ID:" + id);
                    }
                    // Dashes are stripped, so a 36-character UUID is stored as 32 hex characters.
                    // getImeiForFile already returns a value without dashes, so the replace only
                    // changes the result from DeviceFileUtils.
                    SharedPrefUtil.setImei(id.replace("-", ""), mcontext);
                }
            }
        } else {
            JLog.i(TAG, "Android<29");
            if (TextUtils.isEmpty(SharedPrefUtil.getImei(mcontext))) {
                String imei = getImeiForFile(mcontext);
                SharedPrefUtil.setImei(imei, mcontext);
                JLog.i(TAG, "imei!=null getsID " + imei);
            }
        }
        JLog.i(TAG, mcontext.getResources().getString(R.string.getimeiinfo_from_sp) + SharedPrefUtil.getImei(mcontext));
    }

    private static String getImeiForFile(Context mcontext) {
        // A null result falls back to a fresh random UUID, and both paths remove the dashes.
        String sID = Installation.getsID(mcontext);
        if (sID == null) {
            sID = UUID.randomUUID().toString();//如果获取不到id,则生成UUID
            sID = sID.replace("-", "");
        } else {
            sID = sID.replace("-", "");
        }
        return sID;
    }

    public static void initMdid(final Context mcontext) {
        try {
            IIdentifierListener listener = new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    String id;
                    Log.i(TAG, "isSupport----->" + isSupport);
                    JLog.i(TAG, "isSupport----->" + isSupport);
                    // With no supplier the callback returns before calling getDeviceInfo, so
                    // device info is not collected on this path.
                    if (_supplier == null) {
                        return;
                    }
                    id = _supplier.getOAID();
                    // An OAID is kept only if, after dashes and spaces are removed, it still has
                    // at least two different characters; "aaaa-aaaa" becomes "aaaaaaaa" and is
                    // rejected.
                    if (!TextUtils.isEmpty(id) && !isSameChars(id.replace("-", "").replace(" ", ""))) {
                        SharedPrefUtil.setOaid(id, mcontext);
                        Log.i(TAG, "oaid----->" + id);
                        JLog.i(TAG, "oaid----->" + id);
                    } else {
                        Log.i(TAG, "oaid----->null");
                        JLog.i(TAG, "oaid----->null");
                    }
                    getDeviceInfo(mcontext);

                }
            };

            MdidSdk sdk = new MdidSdk();
            int id = sdk.InitSdk(mcontext, listener);
            Log.i(TAG, "MdidSdk--id-->" + id);
            JLog.i(TAG, "MdidSdk--id-->" + id);
        } catch (Throwable th) {
            Log.i(TAG, "MdidSdk init error-->" + th.getMessage());
            JLog.i(TAG, "MdidSdk init error-->" + th.getMessage());
            // Catching Throwable means that even a missing or failing SDK class still leads to
            // getDeviceInfo running once.
            getDeviceInfo(mcontext);
        }
    }

    /**
     * Throws on null; otherwise compares each later character with the first, so "aab" returns
     * false at index 2.
     */
    public static boolean isSameChars(String input) throws IllegalArgumentException {
        if (input == null) {
            throw new IllegalArgumentException("Input string should not be null.");
        } else if (input.length() < 2) {
            // 长度小于2时，视为字符全部相同。
            return true;
        } else {
            char basechar = input.charAt(0);
            for (int i = 1; i < input.length(); ++i) {
                if (input.charAt(i) != basechar) {
                    return false;
                }
            }
            return true;
        }
    }
}
