/*
 * Persists SDK state in one private SharedPreferences file, "ebsdk_init_info", through static
 * getter and setter pairs that must use identical key strings, such as "appkey" or "aesnewkey".
 * Getters return an empty string when a key was never written, with four exceptions: the public
 * key and the new AES IV fall back to fixed literals, and the two first-time flags fall back to
 * true. Setters write with commit(), so the value reaches disk before the call returns, and the
 * boolean that commit() returns is not checked. Per-user entries build their key by appending a
 * fixed suffix to the user id, so each user gets separate entries in the same file. Getters take
 * the context first, while setters take it last.
 */
package com.evrovan.ebauth.biz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SdkInitPrefs {

    /**
     * 获取用户输入的设备名字
     */
    public static String getDeviceName(Context appContext){
        // Goes through getApplicationContext so that an Activity or Service context opens the same
        // application-wide file; the key "devicename" has no underscore, unlike "device_type" and
        // "device_version", so a matching setter must copy the exact string.
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("devicename","");
    }

    /**
     * 获取设备类型
     */
    public static String getDeviceType(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("device_type","");
    }

    /**
     * 获取设备版本
     */
    public static String getDeviceVersion(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("device_version","");
    }


    /**
     * 获取设备id
     */
    public static String getImei(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // The empty-string default means a caller cannot tell an entry that was never saved from
        // an empty string that setImei stored.
        return sp.getString("imei","");
    }

    /**
     * 获取地理位置
     */
    public static String getLocation(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("location","");
    }

    /**
     * 获取appKey
     */
    public static String getAppKey(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("appkey","");
    }

    /**
     * 获取appsecret
     */
    public static String getAppSecret(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("appsecret","");
    }

    /**
     * 获取sessionid
     */
    public static String getSessionId(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("sessionid","");
    }

    /**
     * 获取nc
     */
    public static String getNc(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("nc","");
    }

    /**
     * 获取authseed
     */
    public static String getAuthSeed(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("authseed","");
    }

    /**
     * 获取是否是第一次init
     */
    public static boolean isFirstInit(Context appContext){
        // Unlike most readers here, this calls getSharedPreferences on the passed context
        // directly; preferences are looked up by file name within the app, so it still reads the
        // "userisfirstinit" entry that setUserIsFirstInit writes.
        SharedPreferences sp = appContext.getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        if(sp != null) {
            // Defaults to true, so a fresh install, or one whose file was cleared, counts as a
            // first init until setUserIsFirstInit(false, ...) has been called.
            return sp.getBoolean("userisfirstinit", true);
        }
        // A null preferences object is also treated as a first init.
        return true;
    }
    /**
     * 获取版本号
     */
    public static String getEbauthSdkVersion(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("ebauthsdkversion","");
    }
    /**
     * 获取自动登录号码
     */
    public static String getAutoLoginNumber(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("autologinnumber","");
    }

    /**
     * 获取sessionnumber
     */
    public static String getSessionNumber(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("sessionnumber","");
    }

    /**
     * 获取公钥
     * Base64编码公钥串（分多行）
     */
    public static String getPublicKey(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // Falls back to a built-in Base64 string whose continuation lines keep their "\n" breaks
        // and leading spaces, so whatever parses this value must tolerate embedded whitespace; any
        // stored "publickey" entry replaces the default entirely.
        return sp.getString("publickey","MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA8SRVjthlx7TVemvYuXolMBypVIkps9FH\n"
                + "    oC5ZcjAgBUk1LOnj85U+XiNCxCOFmo/Cf3lafp629SPxeYCFfJftcXDWSh2GhaLEEA9Edt+OpaUb\n"
                + "    z9lW21ejsY7zisxnTuLwdMhHxZtS5LKTGbP25IhjLDIrmOvA8Ck+dZIYmXuxDfwzcunqPNdzm0jU\n"
                + "    Ei3Ma6iCiYjCefQFMS21U4QT9PqRYoTiwj53H+iQPa1pamrSHU/me8xOIrOFRQyIJdt85NAj26rv\n"
                + "    dHfx9OgtXxWxVsbebw1vg9QrueL7qhKBEg5CLBSx3AgfKT26uWi2HLIb0AxxXoApmLGyTUbcKT9r\n"
                + "    PBmtrwIDAQAB");
    }

    /**
     * 获取老的AESKey
     */
    public static String getAesOldKey(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // The old and new AES keys live under separate keys, "aesoldkey" and "aesnewkey"; neither
        // setter copies one into the other, so keeping them in step is up to the caller.
        return sp.getString("aesoldkey","");
    }

    /**
     * 获取新的AESKey
     */
    public static String getAesNewKey(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        return sp.getString("aesnewkey","");
    }

    /**
     *获取新的AESiv
     */
    public static String getAesNewIv(Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // Unlike the AES key getters, this one does not return an empty string for a missing
        // entry; it returns a fixed literal instead.
        return sp.getString("aesnewiv","20170705161101aa");
    }


    /**
     * 保存设备类型
     */
    public static void setDeviceType(String devicetype,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // Like every setter in this class, the value comes first and the context last;
        // "device_type" must match the key read by getDeviceType exactly, or the value is written
        // but never read back.
        sp.edit().putString("device_type",devicetype).commit();
    }

    /**
     * 保存用户输入的设备名字
     */
    public static void setDeviceName(String devicename,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("devicename",devicename).commit();
    }

    /**
     * 保存设备版本
     */
    public static void setDeviceVersion(String deviceversion,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("device_version",deviceversion).commit();
    }

    /**
     * 保存设备id
     */
    public static void setImei(String imei,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("imei",imei).commit();
    }

    /**
     * 保存地理位置
     */
    public static void setLocation(String location,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("location",location).commit();
    }

    /**
     * 保存appKey
     */
    public static void setAppKey(String appKey,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // The key is stored as the exact string passed in, with no encoding, and getAppKey returns
        // it unchanged.
        sp.edit().putString("appkey",appKey).commit();
    }

    /**
     * 保存appSecret
     */
    public static void setAppSecret(String appSecret,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("appsecret",appSecret).commit();
    }


    /**
     * 保存sessionId
     */
    public static void setSessionId(String sessionId,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // "sessionid" and "sessionnumber" (setSessionNumber) are independent entries; writing one
        // leaves the other unchanged.
        sp.edit().putString("sessionid",sessionId).commit();
    }

    /**
     * 保存nc
     */
    public static void setNc(String nc,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("nc",nc).commit();
    }

    /**
     * 保存authseed
     */
    public static void setAuthSeed(String authSeed,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("authseed",authSeed).commit();
    }

    /**
     *  保存"ebsdk版本号"
     */
    public static void setEbauthSdkVersion(String ebsdkversion,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("ebauthsdkversion",ebsdkversion).commit();
    }

    /**
     *  保存自动登录号码
     */
    public static void setAutoLoginNumber(String autoLoginNumber, Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("autologinnumber",autoLoginNumber).commit();
    }

    /**
     * 保存sessionnumber
     */
    public static void setSessionNumber(String sessionNumber,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("sessionnumber",sessionNumber).commit();
    }

    /**
     * 保存老的AESkey
     */
    public static void setAesOldKey(String  aesOldKey,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("aesoldkey",aesOldKey).commit();
    }

    /**
     * 保存新的AESkey
     */
    public static void setAesNewKey(String  aesNewKey,Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        sp.edit().putString("aesnewkey",aesNewKey).commit();
    }

    /**
     * 保存用户"自动免密认证是否成功过"
     */
    public static void setAutoAuthLogin(String userid, boolean value, Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // The key is the user id with "autoauthlogin" appended: userid "u1" writes
        // "u1autoauthlogin". A null userid concatenates to "nullautoauthlogin", so it still writes
        // an entry rather than failing.
        sp.edit().putBoolean(userid+"autoauthlogin",value).commit();
    }

    /**
     * 保存用户是否手动操作过认证
     */
    public static void setUserIsFirstAuth(String userid, boolean value, Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // Writes userid + "userisfirstauth", the key isFirstAuth reads; passing false makes
        // isFirstAuth return false for that same id, while other ids keep the default true.
        sp.edit().putBoolean(userid+"userisfirstauth",value).commit();
    }

    /**
     * 保存用户是否第一次init
     */
    public static void setUserIsFirstInit(boolean value, Context appContext){
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // Unlike the auth flags, this flag is global rather than per user: the key has no user-id
        // prefix, so one write affects every caller of isFirstInit.
        sp.edit().putBoolean("userisfirstinit",value).commit();
    }


    /**
     *  获取时间戳
     */
    public static String getDeadline(Context context, String userid){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // Reads userid + "deadline": for userid "u1" the key is "u1deadline". The value is
        // returned as the raw string that setDeadline stored, with no parsing, and is "" if
        // nothing was saved for that id.
        return sp.getString(userid+"deadline","");
    }

    /**
     *  获取用户是否手动认证过
     */
    public static boolean isFirstAuth(Context context, String userid){
        // This branch only logs whether the context is null; the value returned below does not
        // depend on it.
        if (context == null) {
            Log.i("context","==null");
        }else{
            Log.i("context","!=null");
        }
        // Like isFirstInit, this uses the passed context directly rather than its application
        // context.
        SharedPreferences sp = context.getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        if(sp != null) {
            // Defaults to true per user: for userid "u1" it reads "u1userisfirstauth" and returns
            // true until setUserIsFirstAuth stores false under that id.
            return sp.getBoolean(userid+"userisfirstauth",true);
        }
        return true;
    }


    /**
     *  保存时间戳
     */
    public static void setDeadline(String userid, String deadlineStr, Context context){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("ebsdk_init_info", Context.MODE_PRIVATE);
        // The parameter order here is (userid, value, context), while getDeadline takes (context,
        // userid); both build the same key, userid + "deadline".
        sp.edit().putString(userid+"deadline",deadlineStr).commit();
    }
}
