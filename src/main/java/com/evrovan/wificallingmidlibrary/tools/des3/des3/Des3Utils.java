/*
 * Encrypts one string with 3DES in ECB mode under a fixed 24-byte key and returns the ciphertext
 * as Base64 without line breaks; any failure, a null input included, is rethrown as
 * UAMServiceException.
 */
package com.evrovan.wificallingmidlibrary.tools.des3.des3;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) of the passwords the app server gets, as Base64 text.
 */
public class Des3Utils {
    // 密钥(24字节)
    private static final String KEY = "DES3_KEY_24_BYTES_PLACEH";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static String encryptMode(String src) throws UAMServiceException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
            // PKCS5 pads to 8-byte blocks: a 6-byte password becomes 8 bytes, or 12 Base64
            // characters; an 8-byte one gains a full block, giving 16 bytes and 24 characters.
            return Base64.encodeToString(cipher.doFinal(src.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new UAMServiceException("3DES encrypt failed", e);
        }
    }
}
