/*
 * Holds the non-final static string keys for intent extras: auto-login, logout and the
 * version-update entries for download URL, force flag and message.
 */
package com.evrovan.maritime.constant;

public class IntentKeys {
    public static String COMFROM_EXTRA = "comfrom";
    public static String IS_DO_AUTO_LOGIN = "isdoautologin";
    public static String LOGOUT = "logout";
    public static String VERSION_UPDATE = "VersionUpdate";
    public static String TO_MAIN_DOWN_URL = "tomain_downurl";
    public static String TO_MAIN_IS_FORCE = "tomain_isforce";
    public static String TO_MAIN_DOWN_MESSAGE = "tomain_downmessage";
}
