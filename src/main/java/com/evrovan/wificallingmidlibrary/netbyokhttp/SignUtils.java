/*
 * Builds a short signature by MD5-hashing the timestamp in whole seconds followed by the secret,
 * then keeping the tail of the hash.
 */
package com.evrovan.wificallingmidlibrary.netbyokhttp;

import android.util.Log;

import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;

public class SignUtils {
    /**
     * 生成签名信息
     */
    public static String getSignDomain(Long timeStamp ,String customappsecret){
        // The Long is unboxed and divided as a long, so 5999 ms becomes "5"; a null timeStamp
        // throws NullPointerException.
        String md5 = Md5Encrypt.getMD5(timeStamp/1000+customappsecret);
        Log.d("截取前sign",md5);
        // substring(16) drops the first 16 characters of the hash string.
        String sign = md5.substring(16);
        Log.d("截取后16位3sign",sign);
        return sign;
    }
}
