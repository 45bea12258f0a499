/*
 * Gathers string key constants under one class. The fields are public static but not final, so any
 * code can reassign a key at runtime, and every later reader then sees the new value.
 */
package com.evrovan.maritime.constant;

public class BundleKey {

    public static  String  COMEFROM = "comfrom";//来自哪里
    public static  String  GOTO = "goto";
    public static  String  LOGOUT = "logout";//是否注销
    public static  String  ISDOAUTOLOGINOK = "isdoautologin";
    public static  String  NUMBER = "number";
    public static  String  NAME = "name";
    public static  String  VERSIONUPDATE = "VersionUpdate";
    public static  String  TOMAIN_ISFORCE  = "tomain_isforce";
    public static  String  TOMAIN_DOWNURL  = "tomain_downurl";
    public static  String  TOMAIN_DOWNMESSAGE  = "tomain_downmessage";
    public static  String  PUSH_TYPE  = "push_type";
    public static  String  GOTOHOMETAB  = "gotoHomeTab";
    public static  String  MSG_FLAG ="msg_flag";
}
