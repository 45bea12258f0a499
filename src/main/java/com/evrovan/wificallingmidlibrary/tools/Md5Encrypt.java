/*
 * Builds lowercase hex MD5 digests of strings and derives time-based auth words from them: the MD5
 * of an IMEI's MD5 followed by the timestamp in whole seconds. getAuthword takes the IMEI from
 * SharedPrefUtil and getSdkAuthword takes it from EbAuthDelegate; both then hash the same way.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.content.Context;
import android.util.Log;

import com.evrovan.ebauth.biz.EbAuthDelegate;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encrypt {
    public static final String TAG = "Md5Encrypt";

    public static String getMD5(String message) {

        String md5str = "";

        try {

            //1 创建一个提供信息摘要算法的对象，初始化为md5算法对象

            MessageDigest md = MessageDigest.getInstance("MD5");

            //2 将消息变成byte数组

            md.update(message.getBytes("UTF-8"));

            //3 计算后获得字节数组,这就是那128位了

            byte[] input = md.digest();

            //4 把数组每一字节（一个字节占八位）换成16进制连成md5字符串

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < input.length; i++) {
                // A byte below 0x10 gives a single hex digit, so a leading "0" is added (0x0a
                // becomes "0a"). The 16 digest bytes therefore always yield 32 characters.
                if (Integer.toHexString(0xFF & input[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & input[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & input[i]));
                }
            }

            md5str = sb.toString();

        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException e) {

        }

        // Stays empty when MD5 or UTF-8 is unavailable, because both exceptions are swallowed.
        return md5str;

    }

    /*
    * 校验字的算法:
    *   设备IMEI号的MD5拼接秒级时间戳后再做MD5
    *   getMD5(getMD5(imei) + linuxTime / 1000)
     */
    public static String getAuthword(Context context, long linuxTime){
        String imei = SharedPrefUtil.getImei(context);
        // linuxTime is treated as milliseconds and integer-divided, so 5999 ms appends "5". Two
        // parties computing the word must fall in the same second to match.
        String str_result = getMD5(getMD5(imei)+linuxTime/1000);
        return str_result;
    }

    public static String getSdkAuthword(long linuxTime) {
        String sdkImei = EbAuthDelegate.getSdkImei();
        Log.i(TAG, "getSdkAuthword sdk imei: " + sdkImei);
        String str_result = getMD5(getMD5(sdkImei)+linuxTime/1000);
        return str_result;
    }
}
