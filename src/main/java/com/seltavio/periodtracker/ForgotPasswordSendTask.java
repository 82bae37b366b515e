/*
 * Background job that POSTs the body built by SecurityActivity.buildRequestUrl to the
 * forgot-password endpoint and reports the outcome to the activity's handler as message 4, with
 * arg1 0 for success and 1 for failure. Success needs both HTTP 200 and a response body equal to
 * "success" after trimming. Any other path, including a null request body, a malformed URL and an
 * IOException, reports failure. The connection is disconnected in a finally block.
 */
package com.seltavio.periodtracker;

import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ForgotPasswordSendTask implements Runnable {

	private final SecurityActivity activity;

	ForgotPasswordSendTask(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Obtained up front so each branch, the catch blocks included, can fill it in and send it.
		Message msg = Message.obtain();
		try {
			GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "\u53d1\u9001\u627e\u56de\u5bc6\u7801\u90ae\u4ef6", "",
					null);
			URL url = new URL(AppSettings.getForgotPasswordUrl(activity, "https://dev2.app-backend.example/forgot.php"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
			connection.setDoOutput(true);
			connection.setDoInput(true);
			// Both timeouts are 10000 ms, so a stalled server ends in an IOException and a failure
			// message instead of blocking this thread.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", "utf-8");

			OutputStream os = connection.getOutputStream();
			String data = this.activity.buildRequestUrl();
			// A null body means there is nothing to send, so the open stream is closed and failure
			// is reported without reading a response.
			if (data == null) {
				os.close();
				msg.what = 4;
				msg.arg1 = 1;
				this.activity.handler.sendMessage(msg);
				return;
			}
			// getBytes uses the platform default charset, which on Android is UTF-8, matching the
			// Charset header.
			os.write(data.getBytes());
			os.flush();
			os.close();
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				InputStreamReader is = new InputStreamReader(connection.getInputStream());
				char[] buffer = new char[1024];
				int len;
				StringBuffer sBuffer = new StringBuffer();
				while ((len = is.read(buffer)) != -1) {
					sBuffer.append(buffer, 0, len);
				}
				is.close();
				String result = sBuffer.toString();
				// Trimming tolerates surrounding whitespace or a trailing newline in the server's
				// reply.
				if (result.trim().equals("success")) {
					msg.what = 4;
					msg.arg1 = 0;
					this.activity.handler.sendMessage(msg);
				} else {
					msg.what = 4;
					msg.arg1 = 1;
					this.activity.handler.sendMessage(msg);
				}

			} else {
				msg.what = 4;
				msg.arg1 = 1;
				this.activity.handler.sendMessage(msg);
			}
			} finally {
				connection.disconnect();
			}
		} catch (MalformedURLException e) {
			GaTracker.getInstance().logError(activity, "SecurityActivity", 9, e, "");
			e.printStackTrace();
			msg.what = 4;
			msg.arg1 = 1;
			this.activity.handler.sendMessage(msg);
		} catch (IOException e) {
			GaTracker.getInstance().logError(activity, "SecurityActivity", 10, e, "");
			e.printStackTrace();
			msg.what = 4;
			msg.arg1 = 1;
			this.activity.handler.sendMessage(msg);
		}
	}
}
