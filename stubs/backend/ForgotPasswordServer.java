// Stand-in for the app maker's forgot-password server (the forgot.php address the lock screens
// post to), which can't be had. It runs on 127.0.0.1; the "forgot_password_url" setting
// (AppSettings.getForgotPasswordUrl) points the app at getUrl(). Instead of mailing, it keeps the
// mails it would send.
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server taking the form the lock screens post (lang, to, data). data is the
 * password, AES-encrypted with the first 16 characters of the URL-safe Base64 of "email=" + to, a
 * 16-byte IV in front. A request it can read gets "success" and its mail is kept; any other gets
 * "fail".
 */
public class ForgotPasswordServer extends FormServer {

    /** A mail the server would send: the password, to the address, in the language asked. */
    public static class Mail {
        public final String to;
        public final String lang;
        public final String password;

        Mail(String to, String lang, String password) {
            this.to = to;
            this.lang = lang;
            this.password = password;
        }
    }

    private final List<Mail> mails = new CopyOnWriteArrayList<>();

    public ForgotPasswordServer() throws IOException {
        super("/forgot.php");
    }

    /** The mails kept so far, oldest first. */
    public List<Mail> getMails() {
        return new ArrayList<>(mails);
    }

    @Override
    String answer(Map<String, String> form) {
        String password = PostedForm.decrypt(form);
        if (password == null) {
            return "fail";
        }
        mails.add(new Mail(form.get("to"), form.get("lang"), password));
        return "success";
    }
}
