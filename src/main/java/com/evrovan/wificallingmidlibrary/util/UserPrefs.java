/*
 * Gives the older classes the login state under their own names. Every method forwards to
 * UserInfoManager except getPassword, which checks the number against the bound account and then
 * reads the saved password itself. isAutoLogin and isAutoLoginFlag both return getIsAutoLogin.
 */
package com.evrovan.wificallingmidlibrary.util;

import android.content.Context;

import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

/**
 * The logged-in user under the names the older classes use; the values are the ones UserInfoManager keeps.
 */
public class UserPrefs {

    /** The bound number, or "" when nobody is logged in. */
    public static String getUser(Context context) {
        return UserInfoManager.readAccount(context);
    }

    /** The login password of this number, or "" when this number is not the one logged in. */
    public static String getPassword(Context context, String user) {
        // A null user, or any number other than the bound one, gets "" without the preferences
        // being read, so no caller is handed another number's password.
        if (user == null || !user.equals(getUser(context))) {
            return "";
        }
        // Read straight from the private "userinfo" preferences under the key "password", with ""
        // when nothing was saved.
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("password", "");
    }

    public static void saveLogin(Context context, String user, String password) {
        UserInfoManager.saveUserLoginInfo(context, user, password);
    }

    public static void clearLogin(Context context, String user) {
        UserInfoManager.clearUserLoginInfo(context, user);
    }

    public static boolean isAutoLogin(Context context) {
        return UserInfoManager.getIsAutoLogin(context);
    }

    public static boolean isAutoLoginFlag(Context context) {
        return UserInfoManager.getIsAutoLogin(context);
    }

    public static boolean isRegistered(Context context) {
        return UserInfoManager.getIsRegister(context);
    }

    public static void setRegistered(Context context, boolean registered) {
        UserInfoManager.setIsRegister(context, registered);
    }
}
