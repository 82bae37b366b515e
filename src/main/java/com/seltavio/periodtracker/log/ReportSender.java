/*
 * Background task that uploads a crash report for the CrashLogger that created it. When
 * includeState is set, the current crash log contents are appended to the report. The text goes
 * through owner.buildPayload and is then sent as a form POST to the address from
 * AppSettings.getReportUrl. Every exception and error is printed and swallowed, and the stream,
 * reader and connection are released in the finally block.
 */
package com.seltavio.periodtracker.log;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ReportSender implements Runnable {
	final String report;
	final Context context;
	/**
	 * Receives the isShare argument of sendReportAsync.
	 */
	final boolean includeState;
	final CrashLogger owner;

	ReportSender(CrashLogger owner, final String report,
			final boolean includeState, final Context context) {
		this.owner = owner;
		this.report = report;
		this.includeState = includeState;
		this.context = context;
	}

	@Override
	public void run() {

		OutputStream o = null;
		InputStreamReader in = null;

		String sendReport = report;
		if (includeState) {
			// Two blank lines separate the report from the log file contents.
			sendReport = sendReport + "\n\n" + owner.readLog(context);
		}
		String data = owner.buildPayload(context, sendReport);

		HttpURLConnection connection = null;
		try {

			// The target address comes from AppSettings.getReportUrl, which is given the built-in
			// address as its second argument.
			connection = (HttpURLConnection) new URL(AppSettings.getReportUrl(context,
					"http://reports.tracker.example/error_report.php"))
					.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			// Ten-second limits on connecting and reading end the thread with a
			// SocketTimeoutException, caught below as an IOException, instead of letting it wait
			// indefinitely.
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", "utf-8");
			o = connection.getOutputStream();
			// With no payload nothing is written; the finally block still closes the stream and
			// disconnects.
			if (data == null) {
				return;
			}
			o.write(data.getBytes());
			// getResponseCode sends the request and waits for the reply; the body is drained only
			// for a 200 and is collected locally, not returned.
			int responseCode = connection.getResponseCode();
			if (HttpURLConnection.HTTP_OK == responseCode) {
				in = new InputStreamReader(connection.getInputStream());
				char[] buf = new char[1024];
				StringBuffer buffer = new StringBuffer();
				int length = -1;
				while ((length = in.read(buf)) != -1) {
					buffer.append(buf, 0, length);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return, so the connection is never left
			// open.
			try {
				if (o != null) {
					o.flush();
					o.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
