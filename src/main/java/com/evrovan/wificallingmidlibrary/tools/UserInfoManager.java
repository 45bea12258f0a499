/*
 * Keeps login state in the "userinfo" preferences and passes per-account secrets to
 * SharedPrefUtil, keyed by the number. Saving a login sets "user" and, for the password login,
 * turns auto-login on. clearUserLoginInfo acts only on the current number, while cleanData wipes
 * the file after blanking the secrets of the account it named. Every write uses commit, so the
 * values are on disk when the call returns.
 */
package com.evrovan.wificallingmidlibrary.tools;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The logged-in user: the bound number ("user" in the "userinfo" file, which MainActivity reads too), the login
 * password and flags of the password login, and the credentials kept per number in SharedPrefUtil.
 */
public class UserInfoManager {

    private static SharedPreferences userInfo(Context context) {
        return context.getSharedPreferences("userinfo", MODE_PRIVATE);
    }

    /** The bound number, or "" when nobody is logged in. */
    public static String readAccount(Context context) {
        return userInfo(context).getString("user", "");
    }

    /**
     * Stores the password as given and turns auto-login on in the same commit.
     */
    public static void saveUserLoginInfo(Context context, String account, String password) {
        userInfo(context).edit().putString("user", account).putString("password", password)
                .putBoolean("isautologin", true).commit();
    }

    /** Forgets the login of this number; another number's login stays. */
    public static void clearUserLoginInfo(Context context, String account) {
        // A null or different account leaves everything untouched; isregister is kept either way.
        if (account != null && account.equals(readAccount(context))) {
            userInfo(context).edit().remove("user").remove("password").putBoolean("isautologin", false).commit();
        }
    }

    public static boolean getIsAutoLogin(Context context) {
        return userInfo(context).getBoolean("isautologin", false);
    }

    public static boolean getIsRegister(Context context) {
        return userInfo(context).getBoolean("isregister", false);
    }

    public static void setIsRegister(Context context, boolean isRegister) {
        userInfo(context).edit().putBoolean("isregister", isRegister).commit();
    }

    public static void saveUserGestureLoginInfo(Context context, String account, String gesturePassword) {
        // The number is committed before the gesture password is stored under it; the password
        // login's entries are left as they were.
        userInfo(context).edit().putString("user", account).commit();
        SharedPrefUtil.setGesturePassword(context, account, gesturePassword);
    }

    public static void saveUserAAAPasswordLoginInfo(Context context, String account, String aaaPassword) {
        userInfo(context).edit().putString("user", account).commit();
        SharedPrefUtil.setAAApassword(context, account, aaaPassword);
    }

    public static void saveUserToken(Context context, String account, String token) {
        SharedPrefUtil.setToken(context, account, token);
    }

    public static void saveLoginType(Context context, String account, String loginType) {
        SharedPrefUtil.setLoginType(context, account, loginType);
    }

    /** The minutes left for calls (main and vice package together). */
    public static void setRemainMinute(Context context, int minutes) {
        SharedPrefUtil.setAccountRemainCallingTime(minutes, context);
    }

    /** Logs the user out of this device: the number, its login and its saved passwords go. */
    public static void cleanData(Context context) {
        // Read before the clear, which removes "user"; with nobody logged in, the blanking runs
        // for the account "".
        String account = readAccount(context);
        SharedPrefUtil.setGesturePassword(context, account, "");
        SharedPrefUtil.setAAApassword(context, account, "");
        SharedPrefUtil.setLoginType(context, account, "");
        // clear drops every key in the file, isregister included, not only the login.
        userInfo(context).edit().clear().commit();
    }

    /** cleanData, then opens the given screen as a new task. */
    public static void cleanDataWithJump(Context context, Class<?> activity) {
        cleanData(context);
        Intent intent = new Intent(context, activity);
        // NEW_TASK lets a non-Activity context start the screen; CLEAR_TASK removes the screens
        // already in the task, so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
