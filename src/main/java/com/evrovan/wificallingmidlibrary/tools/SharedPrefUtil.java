/*
 * Stores and reads app settings, account data, server URLs, permission flags and counters through
 * Android SharedPreferences, mostly as matching static getter and setter pairs. Each call opens a
 * named preference file and either reads one key with a fixed default or writes it with a
 * synchronous commit, so a value written by a setter is visible to the matching getter as soon as
 * the setter returns. Keys are spread over several files: init and device data, user and
 * permission flags, per-account message counts, SIP and push data, account and URL data, one SDK
 * flag, and files whose name the caller passes in. Three pairs of methods turn a string map into a
 * one-element JSON array and back. The class itself holds no state besides a log tag; all shared
 * state lives in the preference files.
 */
package com.evrovan.wificallingmidlibrary.tools;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evrovan.jlog.JLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and is never instantiated by the code shown. Each method asks the
 * context for its preference file on every call instead of caching it; the platform keeps one
 * SharedPreferences instance per file name in a process, so repeated lookups reach the same
 * in-memory data.
 */
public class SharedPrefUtil {

    /**
     * Tag passed to the platform logger by setImei only; the JLog calls further down pass their
     * own literal tags, so changing this field affects just that one log line. It is public and
     * not final, so any code can reassign it.
     */
    public static String TAG = "SharedPrefUtil";

    /**
     * Reads the entry keyed by the account followed by "deadline" in the ebmid_init_info file, so
     * each account has its own deadline. For account "100" the key is "100deadline"; a null
     * account gives "nulldeadline" by Java string concatenation. Returns the empty string when
     * nothing was stored.
     */
    public static String getDeadline(Context context, String account) {
        // The application context is used so the file lookup does not depend on which Activity or
        // Service passed the context in; a null context throws NullPointerException here, since
        // there is no null check.
        Context context_1 = context.getApplicationContext();
        SharedPreferences sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        String deadline = sp.getString(account + "deadline", "");
        return deadline;
    }

    /**
     * Writes the value getDeadline reads; both must be given the same account string, because the
     * key is the account text joined directly to "deadline".
     */
    public static void setDeadline(String account, String deadline, Context context) {
        Context context_1 = context.getApplicationContext();
        SharedPreferences sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        // commit writes synchronously on the calling thread, so the value is on disk before this
        // method returns; its boolean result is not passed back to the caller.
        sp.edit().putString(account + "deadline", deadline).commit();
    }

    //接通等待界面背景URL
    public static String getCallingBgUrl(Context context) {
        // Uses the caller's context directly, not the application context, and the shared
        // user_info file; an unset URL comes back as the empty string, the same as one stored as
        // empty.
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String url = sp.getString("calling_bg_url", "");
        return url;
    }

    public static void setCallingBgUrl(String url, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putString("calling_bg_url", url).commit();
    }

    // 被叫铃声
    public static String getCalledRingTone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // When no ringtone was saved, the default is the string form of the system default
        // ringtone URI, so a fresh install yields a URI string the ringtone code can parse.
        String ringTone = sp.getString("called_ringtone", android.provider.Settings.System.DEFAULT_RINGTONE_URI.toString());
        return ringTone;
    }

    public static void setCalledRingTone(String ringtone, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // SharedPreferences treats a null value in putString as a removal, so passing null here
        // makes the next getCalledRingTone fall back to the system default ringtone URI.
        sp.edit().putString("called_ringtone", ringtone).commit();
    }

    public static boolean getVibratorFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Unset reads as false, so vibration for incoming calls stays off until a setter has
        // stored true.
        boolean flag = sp.getBoolean("called_vibrator", false);
        return flag;
    }

    public static void setVibratorFlag(boolean flag, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("called_vibrator", flag).commit();
    }

    public static void setVolumeFlag(boolean flag, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Stored under the key dialtel_volume, the same key getVolumeFlag reads with a default of
        // false.
        sp.edit().putBoolean("dialtel_volume", flag).commit();
    }

    public static boolean getVolumeFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        boolean flag = sp.getBoolean("dialtel_volume", false);
        return flag;
    }

    public static void setLogcatSubmitFlag(boolean flag, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Both logcat flags, submit and show, live in user_info as independent keys and default to
        // false, so a fresh install has neither enabled.
        sp.edit().putBoolean("logcat_submitFlag", flag).commit();
    }

    public static boolean getLogcatSubmitFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        boolean flag = sp.getBoolean("logcat_submitFlag", false);
        return flag;
    }

    public static void setLogcatShowFlag(boolean flag, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("logcat_showFlag", flag).commit();
    }

    public static boolean getLogcatShowFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        boolean flag = sp.getBoolean("logcat_showFlag", false);
        return flag;
    }

    public static void setQuietMode(boolean flag, Context context) {
        // Unlike most methods here, a null context is logged and the call returns without writing;
        // the stored quiet-mode flag is then left as it was.
        if (context == null) {
            JLog.i("SharedPrefUtil", "setQuietMode mContext is null");
            return;
        } else {
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            sp.edit().putBoolean("quietmode", flag).commit();
        }
    }

    public static boolean getQuietMode(Context context) {
        // Starts as false so a null context returns false, the same value an unset key gives;
        // callers cannot tell the two cases apart.
        boolean flag = false;
        if (context == null) {
            JLog.i("SharedPrefUtil", "getQuietMode mContext is null");
        } else {
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            flag = sp.getBoolean("quietmode", false);
        }
        return flag;
    }

    public static void setQuietDuringMode(boolean flag, Context context) {
        // quietduringmode is a key of its own, separate from quietmode; nothing in this class
        // links the two flags or keeps them consistent.
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("quietduringmode", flag).commit();
    }

    public static boolean getQuietDuringMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        boolean flag = sp.getBoolean("quietduringmode", false);
        return flag;
    }

    public static void setStartQuietTime(String time, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putString("startquiettime", time).commit();
    }

    public static String getStartQuietTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Defaults to "23:00" while getEndQuietTime defaults to "07:00", so the unset quiet window
        // runs from 23:00 to 07:00 and crosses midnight; code comparing these strings has to
        // handle an end time earlier than the start time.
        String time = sp.getString("startquiettime", "23:00");
        return time;
    }

    public static void setEndQuietTime(String time, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // The end time is stored as whatever string is passed; no format such as HH:mm is checked
        // here.
        sp.edit().putString("endquiettime", time).commit();
    }

    public static String getEndQuietTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        String time = sp.getString("endquiettime", "07:00");
        return time;
    }

    //获取设置勿扰免打搅模式的日期
    public static void setStartDate(String date, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // The date string is stored as given; no format is checked and nothing here compares it to
        // today.
        sp.edit().putString("startdate", date).commit();
    }

    public static String getStartDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Unlike most string getters in this class this one defaults to null, so callers must
        // null-check the result before using it.
        String date = sp.getString("startdate", null);
        return date;
    }

    //记录当前时间
    public static void setCurrentTime(String time, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // The key is spelled currentime, and getCurrentTime reads the same spelling; renaming the
        // key means changing both methods together.
        sp.edit().putString("currentime", time).commit();
    }

    public static String getCurrentTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // An unset value reads as "00:00".
        String time = sp.getString("currentime", "00:00");
        return time;
    }

    //上传地址信息是否成功的标志位
    public static void setIsUpdatelocationOk(boolean flag, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Writes the same key that getIsUpdatelocationOK reads; note the getter name ends in OK
        // while this setter ends in Ok.
        sp.edit().putBoolean("isupdatelocationok", flag).commit();
    }

    public static boolean getIsUpdatelocationOK(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Defaults to false, so an upload counts as not done until true has been stored.
        boolean flag = sp.getBoolean("isupdatelocationok", false);
        return flag;
    }

    //丢失联系人的数量
    public static void setMissContactCount(int count, Context context) {
        // The file name is user_info followed by whatever UserInfoManager.readAccount returns for
        // this context, so each account gets its own file and the count written depends on which
        // account is current at call time; for an account value of "123" the file is user_info123.
        SharedPreferences sp = context.getSharedPreferences("user_info" + UserInfoManager.readAccount(context), MODE_PRIVATE);
        sp.edit().putInt("MissContactCount", count).commit();
    }

    public static int getMissContactCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info" + UserInfoManager.readAccount(context), MODE_PRIVATE);
        // Returns 0 when the current account's file has no count yet, for example right after
        // switching to an account that never stored one.
        int count = sp.getInt("MissContactCount", 0);
        return count;
    }

    //丢失短信的数量
    public static void setMissSmsCount(int count, Context context) {
        // The null check runs before readAccount, which also takes the context, so a null context
        // is logged and no write happens.
        if (context == null) {
            JLog.i("SharedPrefUtil", "setMissSmsCount mContext is null");
            return;
        } else {
            // Logs each requested count before it is written, so the log shows the value even when
            // the write itself does nothing visible.
            JLog.i("SharedPrefUtil", "setMissSmsCount MissSmsCount:" + count);
            SharedPreferences sp = context.getSharedPreferences("user_info" + UserInfoManager.readAccount(context), MODE_PRIVATE);
            sp.edit().putInt("MissSmsCount", count).commit();
        }
    }

    public static int getMissSmsCount(Context context) {
        // count stays 0 and is returned at once when the context is null, matching the value an
        // unset key yields.
        int count = 0;
        if (context == null) {
            JLog.i("SharedPrefUtil", "getMissSmsCount mContext is null");
            return count;
        } else {
            SharedPreferences sp = context.getSharedPreferences("user_info" + UserInfoManager.readAccount(context), MODE_PRIVATE);
            count = sp.getInt("MissSmsCount", 0);
        }
        return count;
    }

    //系统消息的数量
    public static void setSysMsgCount(int count, Context context) {
        // System-message count is kept in the same per-account file as the contact and SMS counts;
        // there is no null check here, so a null context throws NullPointerException.
        SharedPreferences sp = context.getSharedPreferences("user_info" + UserInfoManager.readAccount(context), MODE_PRIVATE);
        sp.edit().putInt("SysMsgCount", count).commit();
    }

    public static int getSysMsgCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info" + UserInfoManager.readAccount(context), MODE_PRIVATE);
        int count = sp.getInt("SysMsgCount", 0);
        return count;
    }

    //客服消息的数量
    public static void setkfCount(int count, Context context) {
        // Same per-account file and same 0 default as the other message counters.
        SharedPreferences sp = context.getSharedPreferences("user_info" + UserInfoManager.readAccount(context), MODE_PRIVATE);
        sp.edit().putInt("kfCount", count).commit();
    }

    public static int getkfCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info" + UserInfoManager.readAccount(context), MODE_PRIVATE);
        int count = sp.getInt("kfCount", 0);
        return count;
    }

    /**
     * The caller picks the preference file through filePath, so separate files can hold separate
     * error counts under the same key; the getter must be given the same file name to see this
     * value.
     */
    public static void setPasswordErrorCount(String filePath, int errorCount, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        sp.edit().putInt("PasswordErrorCount", errorCount).commit();
    }

    public static int getPasswordErrorCount(String filePath, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        // Returns 0 when no error count was stored in that file.
        return sp.getInt("PasswordErrorCount", 0);
    }

    public static void setPasswordErrorDate(String filePath, String errorDate, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        // The date is kept as a plain string; nothing here parses it or compares it to the current
        // date.
        sp.edit().putString("PasswordErrorDate", errorDate).commit();
    }

    public static String getPasswordErrorDate(String filePath, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        return sp.getString("PasswordErrorDate", "");
    }

    /**
     * Resets both error values in the named file, the count to 0 and the date to the empty string.
     * They are written by two separate commits, so a reader running between them can see a zero
     * count with the old date.
     */
    public static void clearPasswordErrorState(String filePath, Context context) {
        setPasswordErrorCount(filePath, 0, context);
        setPasswordErrorDate(filePath, "", context);
    }

    /** SIP相关 */
    //  记录保活上次触发的时间戳
    public static void setSipKeepAliveST(String timeStamp, Context context) {
        // The keep-alive timestamp is kept as a string in the sip_info file; converting it to a
        // number is left to callers.
        SharedPreferences sp = context.getSharedPreferences("sip_info", MODE_PRIVATE);
        sp.edit().putString("keepalive_timestamp", timeStamp).commit();
    }

    public static String getSipKeepAliveST(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sip_info", MODE_PRIVATE);
        // Returns the empty string when no keep-alive has been recorded.
        return sp.getString("keepalive_timestamp", "");
    }

    //jpush的注册ID
    public static void setJpushRegistrationId(String registrationID, Context context) {
        SharedPreferences sp = context.getSharedPreferences("sip_info", MODE_PRIVATE);
        // Stores the push registration ID that getJpushRegistrationId prefers over the one the
        // push library reports.
        sp.edit().putString("registrationid", registrationID).commit();
    }

    public static String getJpushRegistrationId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sip_info", MODE_PRIVATE);
        // Java evaluates the default argument before getString runs, so
        // JPushInterface.getRegistrationID is called on every read even when an ID is already
        // stored; its result is used only when the key is missing.
        String registrationId = sp.getString("registrationid", JPushInterface.getRegistrationID(context));
        return registrationId;
    }

    //DEVICE_PUSH_TYPE
    public static void setDevicePushType(String devicePushType, Context context) {
        SharedPreferences sp = context.getSharedPreferences("sip_info", MODE_PRIVATE);
        // Stored in sip_info next to the push IDs; getDevicePushType returns the empty string when
        // nothing was set.
        sp.edit().putString("devicepushtype", devicePushType).commit();
    }

    public static String getDevicePushType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sip_info", MODE_PRIVATE);
        String devicePushType = sp.getString("devicepushtype", "");
        return devicePushType;
    }

    /** MHVO推送id */
    public static void setMHVOPushId(String mvhoPushId, Context context) {
        SharedPreferences sp = context.getSharedPreferences("sip_info", MODE_PRIVATE);
        // Writes the key mhvopushid in sip_info, the key getMHVOPushId reads with an empty-string
        // default.
        sp.edit().putString("mhvopushid", mvhoPushId).commit();
    }

    public static String getMHVOPushId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sip_info", MODE_PRIVATE);
        String mvhoPushId = sp.getString("mhvopushid", "");
        return mvhoPushId;
    }

    //设备相关
    //deviceName
    public static String getDeviceName(Context context) {
        // sp starts as null and is assigned below; like every ebmid_init_info method, this one
        // goes through the application context, so all device fields land in one file whatever
        // component calls.
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        String deviceName = sp.getString("devicename", "");
        return deviceName;
    }

    public static void setDeviceName(String deviceName, Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        // Passing null here removes the devicename key, after which getDeviceName returns the
        // empty string.
        sp.edit().putString("devicename", deviceName).commit();
    }

    //设备类型
    public static void setDeviceType(String deviceType, Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        // Device type is a string under device_type; the getter below returns the empty string
        // when it is unset.
        sp.edit().putString("device_type", deviceType).commit();
    }

    public static String getDeviceType(Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        String deviceType = sp.getString("device_type", "");
        return deviceType;
    }

    //deviceVersion
    public static String getDeviceVersion(Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        // Device, app and Android version strings use three separate keys in ebmid_init_info, each
        // defaulting to the empty string.
        String deviceVersion = sp.getString("device_version", "");
        return deviceVersion;
    }

    public static void setDeviceVersion(String deviceVersion, Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        sp.edit().putString("device_version", deviceVersion).commit();
    }

    //appVersion
    public static String getAppVersion(Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        String appVersion = sp.getString("app_version", "");
        return appVersion;
    }

    public static void setAppVersion(String appVersion, Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        sp.edit().putString("app_version", appVersion).commit();
    }

    // appVersionCode
    public static int getAppVersionCode(Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        // The version code is an int with default 0, so a read of 0 cannot tell an unset code from
        // one stored as 0.
        int appVersionCode = sp.getInt("app_version_code", 0);
        return appVersionCode;
    }

    public static void setAppVersionCode(int appVersionCode, Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        // putInt stores the code as given; no comparison with an earlier stored code happens here.
        sp.edit().putInt("app_version_code", appVersionCode).commit();
    }

    //androidVersion
    public static String getAndroidVersion(Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        // The Android version is read as a string, not as an int, so callers comparing versions
        // must parse it first.
        String androidVersion = sp.getString("android_version", "");
        return androidVersion;
    }

    public static void setAndroidVersion(String androidVersion, Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        sp.edit().putString("android_version", androidVersion).commit();
    }

    //设备的imei
    public static String getImei(Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        String imei = sp.getString("imei", "");
        return imei;
    }

    public static void setImei(String imei, Context context) {
        // Logs the IMEI passed in through the platform logger, under TAG, before storing it.
        Log.i(TAG, "setImei :" + imei);
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        sp.edit().putString("imei", imei).commit();
    }

    //设备的OAID
    public static String getOaid(Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        // Reads the oaid key, not the imei key; the local variable is named imei but holds the
        // OAID value.
        String imei = sp.getString("oaid", "");
        return imei;
    }

    public static void setOaid(String imei, Context context) {
        SharedPreferences sp = null;
        Context context_1 = context.getApplicationContext();
        sp = context_1.getSharedPreferences("ebmid_init_info", MODE_PRIVATE);
        // The imei parameter is written under the oaid key, the key getOaid reads.
        sp.edit().putString("oaid", imei).commit();
    }

    public static String getUserNumber(Context context) {
        // user_number is a separate file from user_info and holds most of the account, balance,
        // URL and login values in the methods below.
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        String number = sp.getString("number", "");
        return number;
    }

    public static void setUserNumber(String number, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("number", number).commit();
    }

    public static String getUserHeaderImg(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        String headerImgUrl = sp.getString("header_img_url", "");
        return headerImgUrl;
    }

    public static void setUserHeaderImg(String headerImgUrl, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("header_img_url", headerImgUrl).commit();
    }

    public static int getUserIsCallPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // iscall is stored as an int defaulting to 0; no meaning for its values is fixed in this
        // class.
        int iscall = sp.getInt("iscall", 0);
        return iscall;
    }

    public static void setUserIsCallPhone(int iscall, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("iscall", iscall).commit();
    }

    public static float getUserBalance(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The balance is a float, so it keeps only about seven significant digits: 123456789
        // stored here reads back as 123456792. A missing key returns 0.
        float balance = sp.getFloat("balance", 0);
        return balance;
    }

    public static void setUserBalance(float balance, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putFloat("balance", balance).commit();
    }

    public static float getUserViceBalance(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The vice balance is a separate float key with the same 0 default and the same precision
        // limit as the main balance.
        float vicebalance = sp.getFloat("vice_balance", 0);
        return vicebalance;
    }

    public static void setUserViceBalance(float vicebalance, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putFloat("vice_balance", vicebalance).commit();
    }

    public static int getUserMocallingtime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Calling time for the main account is an int key with default 0, separate from the total
        // stored under total_mocallingtime.
        int mocallingtime = sp.getInt("mocallingtime", 0);
        return mocallingtime;
    }

    public static void setUserMocallingtime(int mocallingtime, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("mocallingtime", mocallingtime).commit();
    }

    public static int getUserTotalMocallingtime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Current and total calling time for the main and vice accounts are four independent int
        // keys; nothing here keeps a current value at or below its total.
        int mocallingtime = sp.getInt("total_mocallingtime", 0);
        return mocallingtime;
    }

    public static void setUserTotalMocallingtime(int mocallingtime, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("total_mocallingtime", mocallingtime).commit();
    }

    public static int getUserViceMocallingtime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        int vicemocallingtime = sp.getInt("vicemocallingtime", 0);
        return vicemocallingtime;
    }

    public static void setUserViceMocallingtime(int vicemocallingtime, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("vicemocallingtime", vicemocallingtime).commit();
    }

    public static int getUserTotalViceMocallingtime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        int vicemocallingtime = sp.getInt("total_vicemocallingtime", 0);
        return vicemocallingtime;
    }

    public static void setUserTotalViceMocallingtime(int vicemocallingtime, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("total_vicemocallingtime", vicemocallingtime).commit();
    }

    public static int getAccountRemainCallingTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Remaining calling time defaults to 0 when unset, which reads the same as an account with
        // no time left.
        return sp.getInt("remain_callingtime", 0);
    }

    public static void setAccountRemainCallingTime(int remainCallingTime, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("remain_callingtime", remainCallingTime).commit();
    }

    public static long getMainAccountOutDateFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The main package flag defaults to 0, while getViceAccountOutDateFlag defaults to -1, so
        // only the vice flag lets a reader tell an unset value from a stored 0.
        long outdateflag = sp.getLong("package_outdateflag", 0);
        return outdateflag;
    }

    public static void setMainAccountOutDateFlag(long flag, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putLong("package_outdateflag", flag).commit();
    }

    public static long getViceAccountOutDateFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // -1 comes back only when the vicepackage_outdateflag key is missing.
        long outdateflag = sp.getLong("vicepackage_outdateflag", -1);
        return outdateflag;
    }

    public static void setViceAccountOutDateFlag(long flag, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putLong("vicepackage_outdateflag", flag).commit();
    }

    public static int getMainRemainDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Read from package_lastday with default 0; setMainRemainDate writes the same key.
        return sp.getInt("package_lastday", 0);
    }

    public static void setMainRemainDate(int lastday, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("package_lastday", lastday).commit();
    }

    public static String getViceAccountMessage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Reads vice_message, which setViceAccountMessage further down writes; an unset message is
        // the empty string.
        return sp.getString("vice_message", "");
    }

    public static void setViceEndTime(String endTime, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("vicepackage_endtime", endTime).commit();
    }

    public static String getViceEndTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Defaults to null, unlike the empty-string default of most getters here, so callers must
        // null-check the end time.
        return sp.getString("vicepackage_endtime", null);
    }

    public static void setViceAccountMessage(String message, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("vice_message", message).commit();
    }

    public static void setPackageNotifyThresHold(int threshold, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Package and call thresholds use different keys, package_notifythreshold and
        // notifythreshold, both defaulting to 0, so setting one never changes the other.
        sp.edit().putInt("package_notifythreshold", threshold).commit();
    }

    public static int getPackageNotifyThresHold(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getInt("package_notifythreshold", 0);
    }

    public static void setCallNotifyThresHold(int threshold, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("notifythreshold", threshold).commit();
    }

    public static int getCallNotifyThresHold(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getInt("notifythreshold", 0);
    }

    public static String getNumberDistrict(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Reads numberdistrict, written by setNumberDistrict further down; an unset district is
        // the empty string.
        return sp.getString("numberdistrict", "");
    }

    public static void setCallfeeState(int state, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("callfeestate", state).commit();
    }

    public static int getCallfeeState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Call-fee state defaults to 0 when unset.
        return sp.getInt("callfeestate", 0);
    }

    public static void setNumberDistrict(String numberDistrict, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("numberdistrict", numberDistrict).commit();
    }

    public static String getUserOrderState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // An unset order state reads as "1"; the call-in, call-out, SMS-in and SMS-out getters
        // below use the same "1" default, so all five read alike on a fresh install.
        String orderState = sp.getString("order_state", "1");
        return orderState;
    }

    public static void setUserOrderState(String orderState, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("order_state", orderState).commit();
    }

    public static String getCallOut(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Stored as a string, not a boolean, so callers compare against text such as "1".
        String callout = sp.getString("callout", "1");
        return callout;
    }

    public static void setCallOut(String callout, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("callout", callout).commit();
    }

    public static String getCallIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        String callin = sp.getString("callin", "1");
        return callin;
    }

    public static void setCallIn(String callin, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("callin", callin).commit();
    }

    public static String getSmsOut(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        String smsout = sp.getString("smsout", "1");
        return smsout;
    }

    public static void setSmsOut(String smsout, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("smsout", smsout).commit();
    }

    public static String getSmsIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        String smsin = sp.getString("smsin", "1");
        return smsin;
    }

    public static void setSmsIn(String smsin, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("smsin", smsin).commit();
    }

    public static boolean getAutoStartState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        boolean autoStart = sp.getBoolean("AutoStart", true);//开机自启默认打开
        return autoStart;
    }

    public static void setAutoStartState(boolean autoStart, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Writes the AutoStart key; storing false is the only way to turn the default-on state
        // off.
        sp.edit().putBoolean("AutoStart", autoStart).commit();
    }

    public static int getPackageType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // getPackageType pairs with setAPackageType below; both use the key packageType with
        // default 0.
        return sp.getInt("packageType", 0);
    }

    public static void setAPackageType(int packageType, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("packageType", packageType).commit();
    }

    public static int getActiveCp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The active CP value is an int defaulting to 0.
        int activeCp = sp.getInt("activeCp", 0);
        return activeCp;
    }

    public static void setActiveCp(int activeCp, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("activeCp", activeCp).commit();
    }

    public static String getPeriodTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The period time is a plain string defaulting to empty; no format is checked.
        String periodTime = sp.getString("periodTime", "");
        return periodTime;
    }

    public static void setPeriodTime(String periodTime, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("periodTime", periodTime).commit();
    }

    public static String getAwaysOpenMarket(Context context) {
        // Uses the application context and a file of its own, ebjarsdk_init_info, which only this
        // getter and its setter read or write.
        Context context_1 = context.getApplicationContext();
        String status = "";
        SharedPreferences sp = null;

        sp = context_1.getSharedPreferences("ebjarsdk_init_info", MODE_PRIVATE);
        // Returns the empty string when the flag was never set.
        status = sp.getString("awaysopenmarket", "");
        return status;
    }

    public static void setAwaysOpenMarket(String awaysOpenMarket, Context context) {
        Context context_1 = context.getApplicationContext();
        SharedPreferences sp = null;

        sp = context_1.getSharedPreferences("ebjarsdk_init_info", MODE_PRIVATE);
        sp.edit().putString("awaysopenmarket", awaysOpenMarket).commit();
    }

    public static int getLoginFialCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Login failure count defaults to 0 and is kept in user_number, shared by every account
        // since the key has no account suffix.
        int loginfial_count = sp.getInt("loginfial_count", 0);
        return loginfial_count;
    }

    public static void setLoginFialCount(int loginfial_count, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Logs the new count under the tag loginfial_count instead of the class tag.
        JLog.i("loginfial_count", "loginfial_count--->" + loginfial_count);
        sp.edit().putInt("loginfial_count", loginfial_count).commit();
    }

    public static int getCalllingFialCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        int loginfial_count = sp.getInt("callingfial_count", 0);
        return loginfial_count;
    }

    public static void setCalllingFialCount(int loginfial_count, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Logs under the tag callingfial_count; the key is callingfial_count even though the
        // method names spell Callling.
        JLog.i("callingfial_count", "callingfial_count--->" + loginfial_count);
        sp.edit().putInt("callingfial_count", loginfial_count).commit();
    }

    public static int getLoginFialFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The key logfailtimes defaults to 3 when unset, unlike the login and calling failure
        // counts, which default to 0; otherwise it returns whatever setLoginFialFlag last wrote.
        int loginfial_flag = sp.getInt("logfailtimes", 3);
        return loginfial_flag;
    }

    public static void setLoginFialFlag(int loginfial_flag, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("logfailtimes", loginfial_flag).commit();
    }

    public static void setFaqurl(String faqurl, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("faqurl", faqurl).commit();
    }

    public static String getFaqurl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The URL getters in this group return the empty string when unset, except getWhitelisturl
        // and getLocationurl, which return null.
        return sp.getString("faqurl", "");
    }

    public static void setWhitelisturl(String whitelisturl, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("whitelisturl", whitelisturl).commit();
    }

    public static String getWhitelisturl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Defaults to null, so callers must null-check before using the URL.
        return sp.getString("whitelisturl", null);
    }

    public static void setLocationurl(String locationurl, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("locationurl", locationurl).commit();
    }

    public static String getLocationurl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Also defaults to null, like getWhitelisturl.
        return sp.getString("locationurl", null);
    }

    public static void setPrivacyurl(String privacyurl, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("privacyurl", privacyurl).commit();
    }

    public static String getPrivacyurll(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Reads the privacyurl key that setPrivacyurl writes; the extra l in the method name does
        // not change the key.
        return sp.getString("privacyurl", "");
    }

    public static void setServiceurl(String serviceurl, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("serviceurl", serviceurl).commit();
    }

    public static String getServiceurl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("serviceurl", "");
    }

    public static void setModifypwdurl(String modifypwdurl, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("modifypwdurl", modifypwdurl).commit();
    }

    public static String getModifypwdurl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("modifypwdurl", "");
    }

    public static void setSelectcallurl(String selectcallurl, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("selectcallurl", selectcallurl).commit();
    }

    public static String getSelectcallurl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("selectcallurl", "");
    }

    public static void setOrderurl(String orderurl, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("orderurl", orderurl).commit();
    }

    public static String getOrderurl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("orderurl", "");
    }

    public static void setTpControlurl(String tpControlurl, Context context) {
        // The key is the lower-case tpcontrolurl; keys are case-sensitive, so both methods must
        // keep that exact spelling.
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("tpcontrolurl", tpControlurl).commit();
    }

    public static String getTpControlurl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        String tpcontrolurl = sp.getString("tpcontrolurl", "");
        return tpcontrolurl;
    }


    public static void setLocationPermissionState(boolean state, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Location permission state defaults to false when unset.
        sp.edit().putBoolean("location_state", state).commit();
    }

    public static boolean getLocationPermissionState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getBoolean("location_state", false);
    }

    public static void setWhiteList(String whitelist, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("white_list", whitelist).commit();
    }

    public static String getWhiteList(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The list itself is stored under white_list, a key separate from whitelisturl, and
        // defaults to null.
        String whitelist = sp.getString("white_list", null);
        return whitelist;
    }

    public static void setNotifyDetail(boolean detail, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putBoolean("notify_detail", detail).commit();
    }

    public static boolean getNotifyDetail(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Defaults to true, so notification detail is on until false is stored.
        return sp.getBoolean("notify_detail", true);
    }

    //失败的原因
    public static void setAuthFailureReason(String filePath, String notifyDetail, Context context) {
        // The failure reason, ISMP failure, Cyvabex failure and failure date are all written to
        // whichever file the caller names. They only belong together if the same filePath is
        // passed to each setter and getter.
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        // Stored under failure_reason; passing null removes the key, and getAuthFailureReason then
        // returns the empty string.
        sp.edit().putString("failure_reason", notifyDetail).commit();
    }

    public static String getAuthFailureReason(String filePath, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        return sp.getString("failure_reason", "");
    }

    //ismp失败的原因
    public static void setIsmpAuthFailure(String filePath, String failure, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        // Stored under ismp_failure in the caller-named file; an unset value reads as the empty
        // string.
        sp.edit().putString("ismp_failure", failure).commit();
    }

    public static String getIsmpAuthFailure(String filePath, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        return sp.getString("ismp_failure", "");
    }

    //justalk失败的原因
    public static void setCyvabexFailure(String filePath, String failure, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        // Stored under cyvabex_failure in the caller-named file, with the same empty-string
        // default.
        sp.edit().putString("cyvabex_failure", failure).commit();
    }

    public static String getCyvabexFailure(String filePath, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        return sp.getString("cyvabex_failure", "");
    }

    //失败的日期
    public static void setFailureDate(String filePath, String date, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        // The failure date is a plain string in the caller-named file; no format is checked.
        sp.edit().putString("failure_date", date).commit();
    }

    public static String getFailureDate(String filePath, Context context) {
        SharedPreferences sp = context.getSharedPreferences(filePath, MODE_PRIVATE);
        return sp.getString("failure_date", "");
    }

    //用户是否同意了软件使用协议
    public static void setAgreetMent(boolean hasAgree, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Agreement is kept as a boolean; the getter below defaults to false, so it counts as not
        // given until true has been stored.
        sp.edit().putBoolean("agreement", hasAgree).commit();
    }

    public static boolean getAgreetMent(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getBoolean("agreement", false);
    }

    //记录用户换号信息
    public static void setUserExchange(String number, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The exchange number is stored as given under the key exchange, defaulting to the empty
        // string.
        sp.edit().putString("exchange", number).commit();
    }

    public static String getUserExchange(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("exchange", "");
    }

    //记录用户的rate
    public static void setUserExchangeRate(Float rate, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The parameter is a boxed Float and putFloat takes a primitive, so a null rate throws
        // NullPointerException on unboxing instead of removing the key.
        sp.edit().putFloat("rate", rate).commit();
    }

    public static Float getUserExchangeRate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // getFloat returns a primitive that is boxed on return, so the result is never null; an
        // unset rate is 0f.
        return sp.getFloat("rate", 0f);
    }

    //isFristUserExchangeRate标志
    public static void setFristUserExchangeRate(boolean fristUserExchangeRate, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putBoolean("isFristUserExchangeRate", fristUserExchangeRate).commit();
    }

    public static boolean getFristUserExchangeRate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The first-exchange-rate flag defaults to false.
        return sp.getBoolean("isFristUserExchangeRate", false);
    }

    //用户拨打的电话号码
    public static void setCallPhoneNumber(String phoneNumber, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Holds the last dialled number passed in, replacing any earlier one; it is not a list.
        sp.edit().putString("callPhoneNumber", phoneNumber).commit();
    }

    public static String getCallPhoneNumber(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("callPhoneNumber", "");
    }

    //存储当前市场
    public static void setMarketChannel(String marketChannel, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The market channel is a string in user_number, defaulting to empty.
        sp.edit().putString("marketchannel", marketChannel).commit();
    }

    public static String getMarketChannel(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("marketchannel", "");
    }

    //存wifitb业务状态
    public static boolean getWifiTbStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // WiFi service status defaults to false when unset.
        return sp.getBoolean("wifitbstatus", false);
    }

    /**
     * Takes the context first and the flag second, the reverse of most setters above, so argument
     * order matters when calling it.
     */
    public static void setWifiTbStatus(Context context, boolean wifitbstatus) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putBoolean("wifitbstatus", wifitbstatus).commit();
    }

    //存电话短信状态
    public static boolean getPhonesmsStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Phone and SMS status defaults to false, independent of the WiFi status key.
        return sp.getBoolean("phonesmsstatus", false);
    }

    public static void setPhonesmsStatus(Context context, boolean phonesmsstaus) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putBoolean("phonesmsstatus", phonesmsstaus).commit();
    }

    /** 存手势密码 */
    public static void setGesturePassword(Context context, String account, String password) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The key is gesturepassword followed by the account, so each account has its own entry in
        // user_number; the password text is written as given.
        sp.edit().putString("gesturepassword" + account, password).commit();
    }

    public static String getGesturePassword(Context context, String account) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Returns the empty string for an account with no stored gesture password.
        return sp.getString("gesturepassword" + account, "");
    }

    /** 设置本地登录类型 */
    public static void setLocalLoginType(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The local login type is an int shared by all accounts; getLocalLoginType returns 0 when
        // it is unset.
        sp.edit().putInt("locallogintype", type).commit();
    }

    public static int getLocalLoginType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getInt("locallogintype", 0);
    }

    /** 设置运营商认证类型 */
    public static void setYDAuthType(Context context, int authtype) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The auth type is a single int for all accounts, defaulting to 0.
        sp.edit().putInt("ydauthtype", authtype).commit();
    }

    public static int getYDAuthType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getInt("ydauthtype", 0);
    }

    /** AAA密码 */
    public static void setAAApassword(Context context, String account, String password) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Like the gesture password, the key is aaapassword plus the account, giving one entry per
        // account; the text is stored as given.
        sp.edit().putString("aaapassword" + account, password).commit();
    }

    public static String getAAApassword(Context context, String account) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("aaapassword" + account, "");
    }

    /** 存token */
    //保存token || 保存刷新时间
    public static void setToken(Context context, String account, String token) {
        // An empty or null token returns at once without writing, so any token saved earlier for
        // this account stays in place.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The time is read just before the write and joined after a colon: token "abc" saved at
        // 1700000000000 ms is stored as "abc:1700000000000".
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The key is token plus the account; only the text after the last colon is the save time,
        // because the token itself could contain colons.
        sp.edit().putString("token" + account, token + ":" + currentTimeMillis).commit();
    }

    //获取token
    public static String getToken(Context context, String account) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Returns the stored token:time string as a whole, not the bare token, or the empty string
        // when nothing was saved for this account.
        return sp.getString("token" + account, "");
    }

    /** 存登陆方式 */
    public static void setLoginType(Context context, String account, String logintype) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The login type is kept per account under logintype plus the account, defaulting to the
        // empty string.
        sp.edit().putString("logintype" + account, logintype).commit();
    }

    public static String getLoginType(Context context, String account) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("logintype" + account, "");
    }

    /** 存错误弹框的展示的时间限制 */
    public static void setErrorTimeLimit(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The time limit is a long stored as given; its unit is set by the callers, and an unset
        // value reads as 0.
        sp.edit().putLong("errortimelimit", time).commit();
    }

    public static long getErrorTimeLimit(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getLong("errortimelimit", 0);
    }

    /** 存连续输错密码的次数，与错误时间限制一样为所有账号共用 */
    public static void setErrorCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putInt("errorcount", count).commit();
    }

    public static int getErrorCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getInt("errorcount", 0);
    }

    /** 存次vfc的展示的时间限制 */
    public static void setVfcTimeLimit(Context context, String account, long time) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Unlike the error time limit, this key carries the account, so each account keeps its own
        // limit; an unset limit reads as 0.
        sp.edit().putLong("vfctimelimit" + account, time).commit();
    }

    public static long getVfcTimeLimit(Context context, String account) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getLong("vfctimelimit" + account, 0);
    }

    /** 记录重定向url */
    public static String getRedicturl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // The redirect URL defaults to the empty string when nothing was saved.
        return sp.getString("redicturl", "");
    }

    public static void setRedicturl(Context context, String redicturl) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("redicturl", redicturl).commit();
    }

    /** portal相关 登录 */
    public static String getProtalLoginUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Portal login and logout URLs use separate keys, each defaulting to the empty string.
        return sp.getString("protalloginurl", "");
    }

    public static void setProtalLoginUrl(Context context, String protalloginurl) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("protalloginurl", protalloginurl).commit();
    }

    /** portal相关 登出 */
    public static String getProtalLogoutUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        return sp.getString("protallogouturl", "");
    }

    public static void setProtalLogoutUrl(Context context, String protallogouturl) {
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        sp.edit().putString("protallogouturl", protallogouturl).commit();
    }

    /** 处理解析重定向时参数 */
    public static void setRedictParam(Context context, Map<String, String> param) {
        // Every entry goes into one JSONObject that becomes the only element of the array, so
        // {"a":"1","b":"2"} is stored as [{"a":"1","b":"2"}], with no fixed key order. A null map
        // throws NullPointerException at entrySet; an empty map stores [{}].
        JSONArray jsonArray = new JSONArray();
        Iterator<Entry<String, String>> iterator = param.entrySet().iterator();
        JSONObject value = new JSONObject();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            try {
                // An entry whose put throws JSONException is left out and the loop goes on with
                // the rest; a null value makes JSONObject drop that name rather than store it.
                value.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        // Each call replaces the whole stored value, so parameters from an earlier call are not
        // merged in.
        jsonArray.put(value);
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("redictparam", jsonArray.toString());
        editor.commit();
    }

    public static Map<String, String> getRedictParam(Context context) {

        Map<String, String> param = new HashMap<String, String>();
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // An empty map comes back when nothing is stored or the text is not a JSON array, because
        // the JSONException is caught below and the map built so far is returned.
        String str = sp.getString("redictparam", "");
        try {
            JSONArray jsonArray = new JSONArray(str);
            // Walks every element, though the setter writes exactly one; if several objects were
            // present, a name in a later object would overwrite the earlier value in the map.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                // names() returns null for an object with no names, such as the [{}] stored for an
                // empty map, so this check prevents a NullPointerException and yields an empty
                // map.
                JSONArray key = jo.names();
                if (key != null) {
                    for (int j = 0; j < key.length(); j++) {
                        String k = key.getString(j);
                        // getString turns any stored value into text, so every value comes back as
                        // a string even if the JSON held a number.
                        String value = jo.getString(k);
                        param.put(k, value);
                    }
                }

            }
        } catch (JSONException e) {
        }

        // A new HashMap is built on every call, so changing the returned map does not alter the
        // stored value.
        return param;
    }

    /** 处理解析loginurl参数 */
    public static void setLoginParam(Context context, Map<String, String> param) {
        // Same encoding as setRedictParam but under the loginparam key, so redirect, login and
        // logout parameters are kept apart and each call overwrites only its own key.
        JSONArray jsonArray = new JSONArray();
        Iterator<Entry<String, String>> iterator = param.entrySet().iterator();
        JSONObject value = new JSONObject();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            try {
                value.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        jsonArray.put(value);
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginparam", jsonArray.toString());
        editor.commit();
    }

    public static Map<String, String> getLoginParam(Context context) {

        Map<String, String> param = new HashMap<String, String>();
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // Decoded as in getRedictParam: an empty map when unset or unparsable, otherwise one entry
        // per name in each stored object.
        String str = sp.getString("loginparam", "");
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                JSONArray key = jo.names();
                if (key != null) {
                    for (int j = 0; j < key.length(); j++) {
                        String k = key.getString(j);
                        String value = jo.getString(k);
                        param.put(k, value);
                    }
                }

            }
        } catch (JSONException e) {
        }
        return param;
    }


    /** 处理解析logouturl参数 */
    public static void setLogoutParam(Context context, Map<String, String> param) {
        // Writes only the logoutparam key; loginparam and redictparam keep whatever they held.
        JSONArray jsonArray = new JSONArray();
        Iterator<Entry<String, String>> iterator = param.entrySet().iterator();
        JSONObject value = new JSONObject();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            try {
                value.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        jsonArray.put(value);
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("logoutparam", jsonArray.toString());
        editor.commit();
    }

    public static Map<String, String> getLogoutParam(Context context) {

        Map<String, String> param = new HashMap<String, String>();
        SharedPreferences sp = context.getSharedPreferences("user_number", MODE_PRIVATE);
        // If parsing fails partway through, the entries added before the failure stay in the
        // returned map.
        String str = sp.getString("logoutparam", "");
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                JSONArray key = jo.names();
                if (key != null) {
                    for (int j = 0; j < key.length(); j++) {
                        String k = key.getString(j);
                        String value = jo.getString(k);
                        param.put(k, value);
                    }
                }

            }
        } catch (JSONException e) {
        }

        return param;
    }

    /** 录音权限是否授予 */
    public static boolean getPermissonRecordAudio(Context context) {
        // The granted and denied flags for record audio are separate keys, both defaulting to
        // false, so a fresh install reads as neither granted nor denied; the phone-state, storage,
        // contacts and camera pairs below follow the same pattern in user_info.
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        return sp.getBoolean("permissonrecordaudio", false);
    }

    public static void setPermissonRecordAudio(boolean permissonrecordaudio, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("permissonrecordaudio", permissonrecordaudio).commit();
    }

    //录音权限是否被禁止
    public static boolean getIsDenyRecordAudio(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // The denied flag is independent of the granted flag; nothing here stops both from being
        // true at once.
        return sp.getBoolean("isdenyrecordaudio", false);
    }

    public static void setIsDenyRecordAudio(boolean isdenyrecordaudio, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("isdenyrecordaudio", isdenyrecordaudio).commit();
    }

    public static boolean getPermissonReadPhoneState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Phone-state permission granted flag, default false.
        return sp.getBoolean("permissonreadphonestate", false);
    }

    public static void setPermissonReadPhoneState(boolean permissonreadphonestate, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("permissonreadphonestate", permissonreadphonestate).commit();
    }

    public static boolean getIsDenyReadPhoneState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Phone-state denied flag, kept apart from the granted flag under its own key.
        return sp.getBoolean("isdenyreadphonestate", false);
    }

    public static void setIsDenyReadPhoneState(boolean isdenyreadphonestate, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("isdenyreadphonestate", isdenyreadphonestate).commit();
    }

    public static boolean getPermissonExternalStorage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // External storage granted flag, default false.
        return sp.getBoolean("permissonexternalstorage", false);
    }

    public static void setPermissonExternalStorage(boolean permissonexternalstorage, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("permissonexternalstorage", permissonexternalstorage).commit();
    }

    public static boolean getIsDenyExternalStorage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // External storage denied flag, default false.
        return sp.getBoolean("isdenyexternalstorage", false);
    }

    public static void setIsDenyExternalStorage(boolean isdenyexternalstorage, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("isdenyexternalstorage", isdenyexternalstorage).commit();
    }

    public static boolean getPermissonReadContact(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Contacts read granted flag, default false.
        return sp.getBoolean("permissonreadcontact", false);
    }

    public static void setPermissonReadContact(boolean permissonreadcontact, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("permissonreadcontact", permissonreadcontact).commit();
    }

    public static boolean getIsDenyReadContact(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Contacts denied flag, default false.
        return sp.getBoolean("isdenyreadcontact", false);
    }

    public static void setIsDenyReadContact(boolean isdenyreadcontact, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("isdenyreadcontact", isdenyreadcontact).commit();
    }

    public static boolean getPermissonCamera(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Camera granted flag, default false.
        return sp.getBoolean("permissoncamera", false);
    }

    public static void setPermissonCamera(boolean permissoncamera, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        sp.edit().putBoolean("permissoncamera", permissoncamera).commit();
    }

    public static boolean getIsDenyCamera(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Camera denied flag, default false.
        return sp.getBoolean("isdenycamera", false);
    }

    public static void setIsDenyCamera(boolean isdenycamera, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Like every setter here, the commit is synchronous, so getIsDenyCamera sees the new value
        // as soon as this returns.
        sp.edit().putBoolean("isdenycamera", isdenycamera).commit();
    }

}
