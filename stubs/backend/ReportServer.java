// Stand-in for the app maker's error-report server (the error_report.php address ReportSender
// posts to), which can't be had. It runs on 127.0.0.1; the "report_url" setting
// (AppSettings.getReportUrl) points the app at getUrl(). It keeps the reports it receives.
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
 * A small HTTP server taking the form the app posts error reports in (to, version, data). data is
 * the report, AES-encrypted with the first 16 characters of the URL-safe Base64 of "email=" + to,
 * a 16-byte IV in front. A report it can read is kept and answered "ok"; any other gets "fail".
 */
public class ReportServer {

    private final HttpServer server;
    private final List<String> reports = new CopyOnWriteArrayList<>();

    /** Starts the server on a free port of 127.0.0.1. */
    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/error_report.php", this::handle);
        server.start();
    }

    /** The address to post to. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/error_report.php";
    }

    /** The decrypted reports received so far, oldest first. */
    public List<String> getReports() {
        return new ArrayList<>(reports);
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
            String report = to == null ? null : PostedForm.decrypt(to, form.get("data"));
            String reply = "fail";
            if (report != null) {
                reports.add(report);
                reply = "ok";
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
