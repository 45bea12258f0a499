/*
 * Hashes UTF-8 text with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or an
 * empty string if MD5 or UTF-8 is unavailable.
 */
package com.evrovan.wificallingmidlibrary.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description：产生MD5密钥
 */
public class Md5Util {

	/**
	 * 对字符串进行MD5加密
	 * 
	 * @param text
	 *            明文
	 * @return 密文
	 */
	public static String md5(String text) {

		String result = "";
		MessageDigest msgDigest = null;

		try {
			msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.update(text.getBytes("UTF-8")); 

			byte[] bts = msgDigest.digest();

			for (int i = 0; i < bts.length; i++) {
				// toHexString drops leading zeros, so the byte 0x0a gives "a"; a "0" is added
				// first to keep two characters per byte.
				if(Integer.toHexString(0xFF & bts[i]).length()==1) {
					result=result+"0";
					result=result+Integer.toHexString(0xFF & bts[i]);
				}
				else{
					result=result+Integer.toHexString(0xFF & bts[i]);
				}
			}
		} catch (NoSuchAlgorithmException e) {

		} catch (UnsupportedEncodingException e) {

		}
		return result;
	}
}
