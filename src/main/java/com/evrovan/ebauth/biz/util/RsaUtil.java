/*
 * RSA helpers built on a Base64 X.509-encoded public key. loadPublicKey turns the text into a
 * PublicKey, and encryptRsa and decryptRsa each run one RSA operation with it and return the
 * output as Base64. Every failure is rethrown unchanged through sneakyThrow, so checked exceptions
 * reach callers without being declared.
 */
package com.evrovan.ebauth.biz.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static PublicKey loadPublicKey(String pubKey) {
        try {
            byte[] data = base64Decode(pubKey);
            // Expects DER SubjectPublicKeyInfo bytes; bad Base64 or bad key data throws and is
            // rethrown as is.
            X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            return factory.generatePublic(spec);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * The input must fit in one RSA block for the key size, otherwise doFinal throws.
     */
    public static String encryptRsa(byte[] signature, PublicKey pubKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            String result = base64Encode(cipher.doFinal(signature));
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * rsa解密
     */
    public static String decryptRsa(byte[] signature, PublicKey pubKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, pubKey);

            // Returns the raw output Base64-encoded rather than decoded text, so callers must
            // Base64-decode it to get the bytes.
            String result = base64Encode(cipher.doFinal(signature));
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows any Throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
