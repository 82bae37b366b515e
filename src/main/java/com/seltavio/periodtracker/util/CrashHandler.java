/*
 * Handles any uncaught exception. It bumps a stored error counter and reports the crash to
 * GaTracker and CrashLogger. It then matches the exception's class, message, stack frames and
 * thread name to save flags that other code reads later: the ad error code, the analytics error,
 * the error flag and the job UID error. Last, it hands the exception to the handler that was the
 * default when this one was built.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PrefUtils;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.notification.ReminderJobScheduler;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private Context context;
	/**
	 * Captured at construction, so build this object before installing it with
	 * Thread.setDefaultUncaughtExceptionHandler. Built afterwards, it would capture itself and
	 * delegate to itself.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	public CrashHandler(Context context) {
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(final Thread t, Throwable e) {
		int errorCount = AnrPrefs.getAnrTracker(context);
		// A stored value below 1000 jumps to 1000, otherwise it grows by one: 0 becomes 1000, and
		// 1000 becomes 1001.
		AnrPrefs.setAnrTracker(context, errorCount >= 1000 ? errorCount + 1 : 1000);
		GaTracker.getInstance().logError(context,"UCEHandler", 0,  e, "ErrorCount: " + (errorCount + 1));
		// 记录Crash
		String throwableStr = CrashLogger.getInstance().recordException(context, e, true);
		CrashLogger.getInstance().sendReportAsync(context, throwableStr + "\nErrorCount: " + (errorCount + 1), false);
		StackTraceElement[] elements = e.getStackTrace();
		String eStr = "";
		if (e.getClass() != null) {
			eStr += e.getClass().getName();
		}
		// Exact class-name comparison, so subclasses of these exceptions do not match.
		if (eStr.equals("java.lang.NullPointerException")) {
			for (StackTraceElement element : elements) {
				String eString = "" + element.getClassName();
				// All three must match on the same frame: the class-name fragment, the method name
				// and the line number.
				if (eString.contains("zo") && element.getMethodName().equals("a") && element.getLineNumber() == 172) {
					AdUtils.saveAdErrorCode(context, 1);
				}
				if (eString.contains("android.webkit.WebViewClassic")) {
					AdUtils.saveAdErrorCode(context, 1);
				}
				if (eString.contains("com.google.android.gms.ads")) {
					AdUtils.saveAdErrorCode(context, 1);
				}
			}
		} else if (eStr.equals("java.lang.SecurityException")) {
			// Prefixing "" turns a null message into "null", so contains never throws here or at
			// the later message checks.
			String eString = "" + e.getMessage();
			if (eString.contains("READ_GSERVICES")) {
				AdUtils.saveAdErrorCode(context, 1);
			}
		}
		if (eStr.equals("java.lang.SecurityException")) {
			for (StackTraceElement element : elements) {
				String eString = "" + element.getClassName();
				if (eString.contains("com.google.android.gms.analytics")) {
					GaTracker.getInstance().setGaError(context, true);
				}
			}
		}

		String eString = "" + e.getMessage();
		if (eString.contains("Cannot load WebView")) {
			AdUtils.saveAdErrorCode(context, 1);
		}

		if (t.getName() != null && t.getName().contains("AdWorker")) {
			AdUtils.saveAdErrorCode(context, 1);
		}

		for (StackTraceElement element : elements) {
			String eString1 = "" + element.getClassName();
			if (eString1.contains("com.crashlytics.android") || eString1.contains("io.fabric.sdk.android")) {
				PrefUtils.setErrorFlag(context, -1);
				break;
			}
		}

		String eString1 = "" + e.getMessage();
		if (eString1.contains("com.android.server.job.controllers.JobStatus.getUid()")) {
			AppSettings.setJobUidError(context, true);
			ReminderJobScheduler.getInstance().resetJobState();
		}

		// Runs last, so every flag above is saved before the default handler, which normally ends
		// the process, gets the exception.
		defaultHandler.uncaughtException(t, e);
	}
	
	

}
