// Part of the stand-ins for the app maker's servers (ForgotPasswordServer, ReportServer): reads the
// form the app posts to them and decrypts its data field with the app's own protocol.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The posted form (to, data, ...): data is AES-encrypted with the first 16 characters of the
 * URL-safe Base64 of "email=" + to, a 16-byte IV in front.
 */
final class PostedForm {

    private PostedForm() {
    }

    /** The form fields of a request body. */
    static Map<String, String> read(InputStream in) throws IOException {
        return parseForm(readAll(in));
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * The text in the form's data, or null when to or data is missing or data does not decrypt
     * with to's key.
     */
    static String decrypt(Map<String, String> form) {
        String to = form.get("to");
        String data = form.get("data");
        if (to == null || data == null) {
            return null;
        }
        String keyText = Base64.getUrlEncoder()
                .encodeToString(("email=" + to).getBytes(StandardCharsets.UTF_8));
        if (keyText.length() < 16) {
            return null;
        }
        try {
            byte[] bytes = Base64.getUrlDecoder().decode(data);
            if (bytes.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(keyText.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Arrays.copyOf(bytes, 16)));
            byte[] plain = cipher.doFinal(bytes, 16, bytes.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
