/*
 * Static accessors over several SharedPreferences files. Each getter is paired with a setter in
 * the same class by file name and key string. "user_info", "user_number" and "ebmid_init_info"
 * hold most values, "sip_info" and "ebjarsdk_init_info" take one write each, and the
 * password-error values live in a file whose name the caller supplies. Every setter writes with
 * commit(), which blocks the calling thread until the write is done, and its boolean result is
 * discarded. Getter and setter must agree on both key and value type, because reading a key
 * through a getter of a different type throws ClassCastException.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings;

public class PrefStore {
    /**
     * Returns false until setDialtelVolume has written the "user_info" key.
     */
    public static boolean isDialtelVolume(Context context) {
        return context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE).getBoolean("dialtel_volume", false);
    }

    /**
     * Returns null, not "", when unset, unlike most string getters here, so callers must
     * null-check.
     */
    public static String getWhitelistUrl(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getString("whitelisturl", null);
    }

    /**
     * The key is flag followed by "deadline": flag "vip" reads "vipdeadline", and a null flag
     * reads "nulldeadline". The flag must match the one given to setDeadline. Returns "" when
     * unset.
     */
    public static String getDeadline(Context context,String flag) {
        return context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE).getString(flag+"deadline", "");
    }

    /**
     * name selects the preferences file itself, not a key. Each name (resetPasswordError passes a
     * phone number) therefore gets its own file holding PasswordErrorCount, which reads 0 when
     * absent.
     */
    public static int getPasswordErrorCount(String name, Context context) {
        return context.getSharedPreferences(name,
                Context.MODE_PRIVATE).getInt("PasswordErrorCount", 0);
    }

    /**
     * Same per-name file as the count. Returns "" when no date is stored, which is also what
     * resetPasswordError writes.
     */
    public static String getPasswordErrorDate(String name, Context context) {
        return context.getSharedPreferences(name,
                Context.MODE_PRIVATE).getString("PasswordErrorDate", "");
    }

    /**
     * Failure of commit() is silent because its result is ignored.
     */
    public static void setCalledVibrator(boolean isVibrator, Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("called_vibrator", isVibrator).commit();
    }

    public static void setDialtelVolume(boolean volume, Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("dialtel_volume", volume).commit();
    }

    /**
     * The count is stored as given, with no range check, so negative values are kept.
     */
    public static void setSysMsgCount(int count, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        preferences.edit().putInt("SysMsgCount", count).commit();
    }

    /**
     * Defaults to Settings.System.DEFAULT_RINGTONE_URI as a string, so callers always get a URI
     * string even if none was ever chosen.
     */
    public static String getCalledRingtone(Context context) {
        return context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE).getString("called_ringtone",
                Settings.System.DEFAULT_RINGTONE_URI.toString());
    }

    /**
     * Reads "ebmid_init_info" through the application context, the same file setDeviceName writes.
     */
    public static String getDeviceName(Context context) {
        return context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE).getString("devicename", "");
    }

    public static String getDeviceType(Context context) {
        return context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE).getString("device_type", "");
    }

    public static String getDeviceVersion(Context context) {
        return context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE).getString("device_version", "");
    }

    /**
     * Overwrites any previous value. Putting a null string removes the key, after which getImei
     * returns "".
     */
    public static void setImei(String value, Context context) {
        SharedPreferences shareInfo = null;
        shareInfo = context.getApplicationContext().getSharedPreferences(
                "ebmid_init_info", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("imei", value);
        editor.commit();
    }

    /**
     * Returns "" when unset or after a null was stored.
     */
    public static String getImei(Context context) {
        return context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE).getString("imei", "");
    }

    /**
     * A null oaid removes the key, so getOaid then returns "".
     */
    public static void setOaid(String oaid, Context context) {
        SharedPreferences shareInfo = context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("oaid", oaid);
        editor.commit();
    }

    /**
     * Returns 0 until setMissContactCount writes the key.
     */
    public static int getMissContactCount(Context context) {
        return context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE).getInt("MissContactCount", 0);
    }

    /**
     * Returns 0 until setMissSmsCount writes the key.
     */
    public static int getMissSmsCount(Context context) {
        return context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE).getInt("MissSmsCount", 0);
    }

    public static String getOaid(Context context) {
        return context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE).getString("oaid", "");
    }

    /**
     * Stored as a string under "order_state" in "user_number".
     */
    public static void setOrderState(String iffree, Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        preferences.edit().putString("order_state", iffree).commit();
    }

    /**
     * Returns "" until setPeriodTime writes the key.
     */
    public static String getPeriodTime(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getString("periodTime", "");
    }

    public static int getSysMsgCount(Context context) {
        return context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE).getInt("SysMsgCount", 0);
    }

    /**
     * Must have been written with putFloat, which setBalance does. Defaults to 0.0f.
     */
    public static float getBalance(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getFloat("balance", 0);
    }

    public static int getIsCall(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getInt("iscall", 0);
    }

    /**
     * Defaults to 1, unlike getIsCall, which defaults to 0, so an absent key reads as set.
     */
    public static int getIsTake(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getInt("istake", 1);
    }

    /**
     * Returns 0 until setMocallingTime writes the key.
     */
    public static int getMocallingTime(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getInt("mocallingtime", 0);
    }

    /**
     * Returns "" until setNumber writes the key.
     */
    public static String getNumber(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getString("number", "");
    }

    /**
     * Read as a float, matching setViceBalance. Defaults to 0.0f.
     */
    public static float getViceBalance(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getFloat("vice_balance", 0);
    }

    public static boolean isCalledVibrator(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("called_vibrator", false);
    }

    /**
     * Writes flag + "deadline". For example setDeadline("vip", d, ctx) is later read back by
     * getDeadline(ctx, "vip").
     */
    public static void setDeadline(String flag,String deadline, Context context) {
        SharedPreferences shareInfo = context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString(flag+"deadline", deadline);
        editor.commit();
    }

    /**
     * Writes into the file called name; the same name must be given to getPasswordErrorDate.
     */
    public static void setPasswordErrorDate(String name, String date, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().putString("PasswordErrorDate", date).commit();
    }

    /**
     * Returns "" until setAndroidVersion writes the key.
     */
    public static String getAndroidVersion(Context context) {
        return context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE).getString("android_version", "");
    }

    public static void setMissContactCount(int count, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        preferences.edit().putInt("MissContactCount", count).commit();
    }

    public static void setMissSmsCount(int count, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        preferences.edit().putInt("MissSmsCount", count).commit();
    }

    /**
     * Writes to "ebjarsdk_init_info", a different file from "ebmid_init_info"; this is the only
     * method here that touches it.
     */
    public static void setAwaysOpenMarket(String awaysopenmarket, Context context) {
        SharedPreferences shareInfo = context.getApplicationContext().getSharedPreferences("ebjarsdk_init_info",
                Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("awaysopenmarket", awaysopenmarket);
        editor.commit();
    }

    public static void setDeviceName(String name, Context context) {
        SharedPreferences shareInfo = context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("devicename", name);
        editor.commit();
    }

    public static void setDeviceType(String name, Context context) {
        SharedPreferences shareInfo = context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("device_type", name);
        editor.commit();
    }

    public static void setDeviceVersion(String version, Context context) {
        SharedPreferences shareInfo = context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("device_version", version);
        editor.commit();
    }

    public static void setMocallingTime(int value, Context context) {
        SharedPreferences shareInfo = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putInt("mocallingtime", value);
        editor.commit();
    }

    /**
     * Returns null, not "", when unset.
     */
    public static String getFaqUrl(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getString("faqurl", null);
    }

    public static void setLocationUrl(String locationUrl, Context context) {
        SharedPreferences shareInfo = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("locationurl", locationUrl);
        editor.commit();
    }

    /**
     * Returns null, not "", when unset.
     */
    public static String getLocationUrl(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getString("locationurl", null);
    }

    public static void setWhitelistUrl(String whiteListUrl, Context context) {
        SharedPreferences shareInfo = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("whitelisturl", whiteListUrl);
        editor.commit();
    }

    /**
     * The count lives in the file named name, so different names keep independent counters.
     */
    public static void setPasswordErrorCount(String name, int count, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().putInt("PasswordErrorCount", count).commit();
    }

    public static void setViceBalance(float value, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        sp.edit().putFloat("vice_balance", value).commit();
    }

    public static void setNotifyThreshold(int notifyThreshold, Context context) {
        SharedPreferences shareInfo = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putInt("notifythreshold", notifyThreshold);
        editor.commit();
    }

    /**
     * Returns "" until setAppVersion writes the key.
     */
    public static String getAppVersion(Context context) {
        return context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE).getString("app_version", "");
    }

    public static void setAppVersion(String appVersion, Context context) {
        SharedPreferences shareInfo = context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("app_version", appVersion);
        editor.commit();
    }

    /**
     * Returns 0 until setNotifyThreshold writes the key.
     */
    public static int getNotifyThreshold(Context context) {
        return context.getSharedPreferences("user_number", Context.MODE_PRIVATE).getInt("notifythreshold", 0);
    }

    public static void setIsCall(int isCall, Context context) {
        SharedPreferences shareInfo = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putInt("iscall", isCall);
        editor.commit();
    }

    /**
     * Stored as an int under "issms" in "user_number", alongside iscall and istake.
     */
    public static void setIsSms(int issms, Context context) {
        SharedPreferences shareInfo = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putInt("issms", issms);
        editor.commit();
    }

    public static void setIsTake(int itTake, Context context) {
        SharedPreferences shareInfo = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putInt("istake", itTake);
        editor.commit();

    }

    public static void setFaqUrl(String faqUrl, Context context) {
        SharedPreferences shareInfo = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("faqurl", faqUrl);
        editor.commit();

    }

    /**
     * Writes back exactly the getters' defaults, 0 and "", so afterwards the file reads as if no
     * error had been recorded. These are two separate commits.
     */
    public static void resetPasswordError(String phone, Context context) {
        PrefStore.setPasswordErrorCount(phone, 0, context);
        PrefStore.setPasswordErrorDate(phone, "", context);
    }

    /**
     * Paired with isAutoStart, which treats an absent key as true.
     */
    public static void setAutoStart(boolean flag, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("AutoStart", flag).commit();
    }

    public static void setLocationState(boolean locationState, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("location_state", locationState).commit();
    }

    public static void setAndroidVersion(String androidVersion, Context context) {
        SharedPreferences shareInfo = context.getApplicationContext().getSharedPreferences("ebmid_init_info",
                Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("android_version", androidVersion);
        editor.commit();
    }

    /**
     * Defaults to true, so auto start counts as enabled until setAutoStart(false) is stored.
     */
    public static boolean isAutoStart(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getBoolean("AutoStart", true);
    }

    public static void setBalance(float balance, Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        sp.edit().putFloat("balance", balance).commit();
    }

    public static void setActiveCp(int activeCp, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        preferences.edit().putInt("activeCp", activeCp).commit();
    }

    public static void setPeriodTime(String periodTime, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        preferences.edit().putString("periodTime", periodTime).commit();
    }

    /**
     * Goes to "sip_info", a file none of the getters here read.
     */
    public static void setRegistrationId(String registrationId, Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("sip_info", Context.MODE_PRIVATE);
        preferences.edit().putString("registrationid", registrationId).commit();
    }

    public static void setNumber(String number, Context context) {
        SharedPreferences shareInfo = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        Editor editor = shareInfo.edit();
        editor.putString("number", number);
        editor.commit();
    }

    /**
     * Returns 0 until setPackageType writes the key.
     */
    public static int getPackageType(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getInt("packageType", 0);
    }

    /**
     * Returns 0 until setActiveCp writes the key.
     */
    public static int getActiveCp(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getInt("activeCp", 0);
    }

    public static void setPackageType(int packageType, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        preferences.edit().putInt("packageType", packageType).commit();
    }

    /**
     * Returns false until setAgreement(true) has been committed.
     */
    public static boolean isAgreement(Context context) {
        return context.getSharedPreferences("user_number",
                Context.MODE_PRIVATE).getBoolean("agreement", false);
    }

    public static void setAgreement(boolean agreement, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_number", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("agreement", agreement).commit();
    }

}
