/*
 * Records exceptions and free-form messages by appending them to a crash log file, reads that file
 * back as one string, and uploads reports on a background thread. recordException renders a stack
 * trace with the app version and a caught or uncaught marker, then hands the text to writeLog,
 * which appends it under a prefix line. sendReportAsync starts a ReportSender that calls readLog
 * and buildPayload on this same instance. One lazily created instance is shared, and writeLog and
 * recordException are synchronized on it, so appends from different threads do not interleave.
 */
package com.seltavio.periodtracker.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.CrashInfoHelper;
import com.dralavia.periodcalendar.crypto.CryptoEncoder;
import com.dralavia.periodcalendar.crypto.CryptoUtil;
import com.dralavia.periodcalendar.data.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;

public class CrashLogger extends BaseLogger {
	private static CrashLogger instance = null;

	private CrashLogger() {
	}

	/**
	 * Synchronized on the class, so two threads calling at once cannot each construct an instance.
	 */
	public synchronized static CrashLogger getInstance() {
		if (instance == null) {
			instance = new CrashLogger();
		}
		return instance;
	}

	public synchronized void writeLog(Context context, String log) {
		FileOutputStream fileOutputStream = null;
		try {
			File logFile = getLogFile(context);
			// Each entry starts on a new line with the BaseLogger prefix followed by "-->", which
			// marks where one entry ends and the next begins in the file.
			String header = "\r\n" + getEntryPrefix() + "-->";
			// Append mode keeps every earlier entry, so the file grows with each call.
			fileOutputStream = new FileOutputStream(logFile,
					true);
			fileOutputStream.write(header.getBytes());
			fileOutputStream.write(log.getBytes());
			fileOutputStream.flush();
			// Echoed to logcat only after the file write succeeded; an exception while writing
			// skips it.
			Log.e("Log", log);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized String recordException(Context context, Throwable ex,
			boolean uncaught) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		StringBuffer buffer = sw.getBuffer();
		// Stays empty if the package lookup fails, so the entry is still written, just with a
		// blank version line.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (uncaught) {
			// Bare \n breaks in the trace become \r\n to match the CRLF separators used around it.
			writeLog(context, "\r\nException:uncatched\r\n" + versionName
					+ "\r\n" + buffer.toString().replaceAll("\n", "\r\n"));
		} else {
			writeLog(context, "\r\nException:catched\r\n" + versionName
					+ "\r\n" + buffer.toString().replaceAll("\n", "\r\n"));
		}
		// The caller gets the raw trace only, without marker or version and with its original line
		// breaks.
		return buffer.toString();
	}

	private File getLogFile(Context context) {
		return getFile(context, "crash.log");
	}

	public String readLog(Context context) {
		InputStreamReader in = null;
		FileInputStream inputStream = null;
		StringBuffer buffer = new StringBuffer();
		String path = BackupFileUtil.getInstance().getLogPath(context);
		File logFile = new File(path + "/crash.log");
		// A missing file yields an empty string rather than null.
		if (!logFile.exists()) {
			return buffer.toString();
		}
		try {
			inputStream = new FileInputStream(logFile);
			in = new InputStreamReader(inputStream);
			// Reads in 8 KB chunks and appends only the count actually read, since the last chunk
			// is usually partial; after a read failure, whatever was read so far is still
			// returned.
			char[] buf = new char[8 * 1024];
			int size = -1;
			while ((size = in.read(buf)) != -1) {
				buffer.append(buf, 0, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}

	/**
	 * Returns at once; each call starts its own thread and no result comes back to the caller.
	 */
	public void sendReportAsync(final Context context, final String report,
			final boolean isShare) {
		Thread reportThread = new Thread(new ReportSender(this, report,
				isShare, context));
		reportThread.start();
	}

	/**
	 * Builds the form body for the report upload; the report text is
	 * encrypted with a key derived from the receiver address.
	 * Returns null when no key or no encrypted data could be produced.
	 */
	final String buildPayload(Context context, String report) {
		String data = null;
		String receiver = "bugreports@tracker.example";
		// Used as the version field when the package lookup fails.
		int version = 100;
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		StringBuffer buffer = new StringBuffer();
		// The form opens with the to and version fields and leaves data= for the encrypted text
		// appended below.
		buffer.append("to=").append(URLEncoder.encode(receiver))
				.append("&version=").append(version).append("&data=");
		CryptoEncoder encoder = new CryptoEncoder();
		String encode = encoder.encode("email=" + receiver);

		// Key is the first 16 characters of the encoder output, so null, empty or shorter output
		// gives a null payload.
		if (encode != null && !encode.equals("")
				&& encode.length() >= 16) {
			String key = encode.substring(0, 16);
			// Plaintext layout: marker line, a From line with AppState.reportSource, the device
			// info, then the report itself.
			data = "Exception:uncatched\n" + "From:"
					+ AppState.getInstance().reportSource + "\n";
			data = data + CrashInfoHelper.getInstance(context).getDeviceInfo(context);
			data = data + report;

			byte[] encrypted = CryptoUtil.encrypt(key, data);
			if (encrypted != null) {
				data = buffer.append(CryptoUtil.encodeToString(encrypted)).toString();
			} else {
				data = null;
			}

		} else {
			data = null;
		}

		return data;
	}

}
