// Part of the stand-ins for the app maker's servers (ForgotPasswordServer, ReportServer): a small
// HTTP server on 127.0.0.1 that takes the form the app posts to one path and answers in plain text.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Answers each POST to its path with answer(form); any other method gets 405.
 */
public abstract class FormServer {

    private final HttpServer server;
    private final String path;

    /** Starts the server on a free port of 127.0.0.1. */
    FormServer(String path) throws IOException {
        this.path = path;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, this::handle);
        server.start();
    }

    /** The reply to a posted form (see PostedForm). */
    abstract String answer(Map<String, String> form);

    /** The address to post to. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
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
            byte[] body = answer(PostedForm.read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        } finally {
            exchange.close();
        }
    }
}
