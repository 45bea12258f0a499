/*
 * AES encryption and decryption where the key is a string's bytes and the IV is passed in. Both
 * methods build a SecretKeySpec and an IvParameterSpec, get the cipher named by the caller's
 * transformation from the provider registered as "BC", and run one doFinal. encrypt turns UTF-8
 * text into a single-line Base64 string. decrypt takes Base64 and returns raw plaintext bytes,
 * leaving charset decoding to the caller. Caught crypto and provider exceptions make either method
 * return null.
 */
package com.evrovan.wificallingmidlibrary.util;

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
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes序列加密
 */
public class AesCipher {

    public static byte[] decrypt(String sSrc, byte[] IV, String key, String transformation) {
        try {
            // key.getBytes() uses the platform default charset, and AES accepts only 16, 24 or 32
            // key bytes; any other length fails in init with InvalidKeyException, which ends in
            // null.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = null;

            // An IvParameterSpec is always passed to init, so the transformation must name a mode
            // that takes an IV, such as "AES/CBC/PKCS5Padding", where the IV must be 16 bytes.
            cipher = Cipher.getInstance(transformation, "BC");

            IvParameterSpec iv = new IvParameterSpec(IV);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, iv);

            // DEFAULT decoding accepts input with or without line breaks, so strings produced by
            // encrypt decode here.
            byte[] decryptFrom = Base64.decode(sSrc,Base64.DEFAULT);
            Log.i("decrypt2",new String(decryptFrom));
            byte[] decryptTo = cipher.doFinal(decryptFrom);
            return decryptTo;

        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | BadPaddingException
                | IllegalBlockSizeException
                | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        // Null reports any caught failure, including a wrong key or a failed padding check during
        // decryption.
        return null;
    }


    // 加密
    public static String encrypt(String sSrc, byte[] IV, String key, String transformation) {
        try {
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = null;

            cipher = Cipher.getInstance(transformation, "BC");

            IvParameterSpec iv = new IvParameterSpec(IV);
            byte[] bytes = sSrc.getBytes("utf-8");

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, iv);
            byte[] encrypted = cipher.doFinal(bytes);

            if (encrypted != null) {

                // NO_WRAP keeps the Base64 result on one line with no trailing newline.
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            }
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | IllegalBlockSizeException
                | UnsupportedEncodingException
                | BadPaddingException
                | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

}
