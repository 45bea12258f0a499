/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex, two
 * characters per byte, so 32 characters for the 16-byte digest.
 */
package com.evrovan.ebauth.biz.b;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data.getBytes("UTF-8"));
            byte[] bytes = md5.digest();

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // toHexString drops leading zeros, so the byte 0x0a gives "a"; the extra "0" keeps
                // every byte two characters wide, as in "0a".
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    stringBuffer.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    stringBuffer.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
            return stringBuffer.toString();
        }catch (NoSuchAlgorithmException | UnsupportedEncodingException e){
            // An empty string, not null, signals that MD5 or UTF-8 was unavailable; a null data
            // argument is not caught and throws NullPointerException.
            return "";
        }
    }
}
