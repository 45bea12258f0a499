/*
 * Converts between byte arrays and uppercase hex strings, and runs AES encryption and decryption
 * with a transformation string chosen by the caller, carrying ciphertext as Base64 text. encrypt
 * and decrypt initialise the cipher without an IV, while encrypt2 and decrypt2 take an explicit IV
 * byte array and ask for the "BC" provider. The encrypt methods return Base64 text and the decrypt
 * methods return raw plaintext bytes. Each method catches its checked crypto exceptions, prints
 * the stack trace and returns null, so callers must check for null.
 */
package com.evrovan.wificallingmidlibrary.tools;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF keeps negative bytes positive, so -1 becomes 255, which is "ff". A
            // single digit such as "a" for 10 is padded to "0a", so each byte gives exactly two
            // characters.
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
            return null;
        // The length is halved with integer division, so an odd trailing digit is ignored: "ABC"
        // gives one byte, 0xAB.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
                    16);
            // Each pair becomes high*16+low, so "7F" gives 7*16+15 = 127, and values above 127
            // wrap to negative bytes in the cast. A non-hex character makes parseInt throw
            // NumberFormatException, which is not caught here.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public static String encrypt(String str, String KEY, String transformation) {
        try {
            // The key bytes come from the string in the platform default charset. AES accepts only
            // 16, 24 or 32 bytes, and any other length makes init throw InvalidKeyException, so
            // the method returns null.
            SecretKey key = new SecretKeySpec(KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] bytes = str.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] doFinal = cipher.doFinal(bytes);
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks.
            String encode = Base64.encodeToString(doFinal, 2);
            return encode;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                | UnsupportedEncodingException | BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decrypt(String message, String KEY, String transformation) {
        try {
            SecretKey key = new SecretKeySpec(KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decode = Base64.decode(message, Base64.DEFAULT);
            return cipher.doFinal(decode);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | InvalidKeyException | BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt2(String str, byte[] fromHex, String KEY, String transformation) {
        try {
            SecretKey key = new SecretKeySpec(KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(transformation, "BC");
            // The IV must match the AES block size of 16 bytes for modes that use one; otherwise
            // init throws InvalidAlgorithmParameterException and the method returns null.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(fromHex);
            byte[] bytes = str.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            byte[] doFinal = cipher.doFinal(bytes);
            if (doFinal != null) {
                String encode = Base64.encodeToString(doFinal, 2);
                return encode;
            }

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                | UnsupportedEncodingException | BadPaddingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decrypt2(String content, byte[] FromHEX, String KEY, String transformation) {
        try {
            SecretKey key = new SecretKeySpec(KEY.getBytes(), "AES");
            //创建密码器
            Cipher cipher = Cipher.getInstance(transformation, "BC");

            // doFinal only succeeds when key, transformation and IV all match those used by
            // encrypt2. With a padded mode, a mismatch typically shows up as BadPaddingException,
            // which is caught and turned into null.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(FromHEX));

            byte[] cleartext = Base64.decode(content, Base64.DEFAULT);
            Log.i("decrypt2", new String(cleartext));
            return cipher.doFinal(cleartext);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }
}
