// Stand-in for the app maker's forgot-password server (the forgot.php address the lock screens
// post to), which can't be had. It runs on 127.0.0.1; the "forgot_password_url" setting
// (AppSettings.getForgotPasswordUrl) points the app at getUrl(). Instead of mailing, it keeps the
// mails it would send.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
public class ForgotPasswordServer {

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

    private final HttpServer server;
    private final List<Mail> mails = new CopyOnWriteArrayList<>();

    /** Starts the server on a free port of 127.0.0.1. */
    public ForgotPasswordServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/forgot.php", this::handle);
        server.start();
    }

    /** The address to post to. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/forgot.php";
    }

    /** The mails kept so far, oldest first. */
    public List<Mail> getMails() {
        return new ArrayList<>(mails);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Map<String, String> form = PostedForm.read(exchange.getRequestBody());
            String to = form.get("to");
            String password = to == null ? null : PostedForm.decrypt(to, form.get("data"));
            String reply = "fail";
            if (password != null) {
                mails.add(new Mail(to, form.get("lang"), password));
                reply = "success";
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        } finally {
            exchange.close();
        }
    }
}
