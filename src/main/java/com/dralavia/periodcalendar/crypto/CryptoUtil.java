package com.dralavia.periodcalendar.crypto;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the texts the app sends out (a forgotten password, a crash report) and the
 * Base64 text form of the result. The key string's UTF-8 bytes are the AES key, so it must be 16,
 * 24 or 32 bytes long (the callers pass 16 characters of CryptoEncoder output). The result is a
 * random 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text, so the receiver can decrypt
 * it with the same key.
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int IV_LENGTH = 16;

    /**
     * Encrypts the UTF-8 bytes of data with key; null when the key has an invalid length or the
     * cipher fails.
     */
    public static byte[] encrypt(String key, String data) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bytes as URL-safe Base64 on one line, so the text can go into a form field unescaped.
     */
    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
