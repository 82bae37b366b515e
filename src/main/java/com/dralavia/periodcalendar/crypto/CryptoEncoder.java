package com.dralavia.periodcalendar.crypto;

import java.io.UnsupportedEncodingException;

/**
 * Text form of a string: its UTF-8 bytes in the Base64 form of CryptoUtil. The callers take the
 * first 16 characters of it as a CryptoUtil key.
 */
public class CryptoEncoder {

    /**
     * The Base64 text of s; null when s is null.
     */
    public String encode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return CryptoUtil.encodeToString(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
