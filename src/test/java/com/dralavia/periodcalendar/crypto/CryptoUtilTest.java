package com.dralavia.periodcalendar.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The password and crash-report texts are encrypted with a key made from the receiver's address
 * (first 16 characters of its encoded form); whoever knows the address can decrypt them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilTest {

    @Test
    public void receiverDecryptsWithKeyFromTheAddress() throws Exception {
        String key = new CryptoEncoder().encode("email=someone@example.org").substring(0, 16);
        String text = CryptoUtil.encodeToString(CryptoUtil.encrypt(key, "pässword 1234"));

        // form-safe text: no characters a form body would have to escape
        assertFalse(text.contains("+") || text.contains("/") || text.contains("\n"));

        byte[] data = Base64.decode(text, Base64.URL_SAFE);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
        byte[] plain = cipher.doFinal(Arrays.copyOfRange(data, 16, data.length));
        assertEquals("pässword 1234", new String(plain, "UTF-8"));
    }

    @Test
    public void keyOfWrongLengthGivesNull() {
        // the callers then send nothing
        assertNull(CryptoUtil.encrypt("short", "data"));
    }
}
