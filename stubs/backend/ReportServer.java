// Stand-in for the app maker's error-report server (the error_report.php address ReportSender
// posts to), which can't be had. It runs on 127.0.0.1; the "report_url" setting
// (AppSettings.getReportUrl) points the app at getUrl(). It keeps the reports it receives.
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server taking the form the app posts error reports in (to, version, data). data is
 * the report, AES-encrypted with the first 16 characters of the URL-safe Base64 of "email=" + to,
 * a 16-byte IV in front. A report it can read is kept and answered "ok"; any other gets "fail".
 */
public class ReportServer extends FormServer {

    private final List<String> reports = new CopyOnWriteArrayList<>();

    public ReportServer() throws IOException {
        super("/error_report.php");
    }

    /** The decrypted reports received so far, oldest first. */
    public List<String> getReports() {
        return new ArrayList<>(reports);
    }

    @Override
    String answer(Map<String, String> form) {
        String report = PostedForm.decrypt(form);
        if (report == null) {
            return "fail";
        }
        reports.add(report);
        return "ok";
    }
}
