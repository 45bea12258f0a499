/*
 * Generates and stores a fresh AES key, and performs AES encryption and decryption through the BC
 * provider with Base64 text on the wire. initKey stores a new random key through SdkInitPrefs.
 * encrypt returns Base64 ciphertext, or null on any failure. decrypt Base64-decodes a message and
 * tries the given key, then the old key from SdkInitPrefs, and returns null when both fail. The
 * caller chooses the cipher transformation, the IV and the key string.
 */
package com.evrovan.ebauth.biz.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private static final String TAG = "a";
    private static int failCount = 0;

    public static void initKey(Context context) {
        AesUtil.refreshKey(context);
    }

    private static void refreshKey(Context context) {
        // A UUID with its dashes removed is 32 hex characters; used as key bytes, that is 32
        // bytes, an AES-256 key length when passed to encrypt or decrypt.
        String newAes = UUID.randomUUID().toString().replace("-", "");
        SdkInitPrefs.setAesNewKey(newAes, context);
        Log.i(TAG, "aesnew key generated");
    }

    /**
     * 描述：AES加密，结果以Base64编码返回
     *
     * @param type 加密算法，由BC提供
     * @return result
     */
    public static String encrypt(String src, byte[] iv, String key, String type) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            // Naming "BC" explicitly throws NoSuchProviderException when that provider is not
            // registered; the general catch below handles it, and the method yields null.
            Cipher cipher = Cipher.getInstance(type, "BC");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            byte[] dst = src.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            String result = null;
            byte[] cipherText = cipher.doFinal(dst);
            if (cipherText != null)
                result = Base64.encodeToString(cipherText, Base64.DEFAULT);
            return result;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | UnsupportedEncodingException 
                | BadPaddingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means encryption failed for any reason, so callers must check for it.
        return null;
    }

    public static byte[] decrypt(Context context, String message, byte[] iv, String key, String type) {

        try {
            //先用传入的新秘钥解密，解密失败，自动切换为旧的秘钥解密。
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = null;
            cipher = Cipher.getInstance(type, "BC");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] encrypted = Base64.decode(message, Base64.DEFAULT);
            Log.i("decrypt2", new String(encrypted));
            // The fallback below runs only when an exception is thrown. A wrong key used with a
            // transformation that has no padding check decrypts to wrong bytes without any error.
            // An invalid Base64 message throws IllegalArgumentException, which neither catch list
            // covers.
            return cipher.doFinal(encrypted);
        } catch (NoSuchProviderException | NoSuchAlgorithmException | NoSuchPaddingException 
                | InvalidKeyException | BadPaddingException | IllegalBlockSizeException 
                | InvalidAlgorithmParameterException | NullPointerException e) {
            e.printStackTrace();
            Log.i(TAG, "new aes key decrypt fail,now use old aes key decrypt.");
            // If getAesOldKey returns null, getBytes throws here, outside the inner try, so the
            // exception reaches the caller.
            SecretKeySpec keySpecOld = new SecretKeySpec(SdkInitPrefs.getAesOldKey(context).getBytes(), "AES");
            try {
                Cipher cipher = null;
                cipher = Cipher.getInstance(type, "BC");
                cipher.init(Cipher.DECRYPT_MODE, keySpecOld, new IvParameterSpec(iv));
                byte[] encrypted = Base64.decode(message, Base64.DEFAULT);
                Log.i("decrypt2", new String(encrypted));
                return cipher.doFinal(encrypted);
            } catch (NoSuchProviderException | NoSuchAlgorithmException | NoSuchPaddingException 
                    | InvalidKeyException | BadPaddingException | IllegalBlockSizeException 
                    | InvalidAlgorithmParameterException | NullPointerException ex) {
                ex.printStackTrace();
                Log.i(TAG, "new aes key decrypt fail,old aes key decrypt fail.");
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i(TAG, "new aes key decrypt fail,old aes key decrypt fail for other exception.");
            }
        }
        // Null when both keys failed, or when the old-key attempt threw.
        return null;
    }
}
