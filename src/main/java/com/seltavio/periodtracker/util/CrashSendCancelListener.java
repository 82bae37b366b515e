/*
 * Handles the bug-report dialog being cancelled without pressing send: it clears AppState.dbFull
 * so new database errors are reported again, and for recognized database errors posts the log to
 * the handler with doSendLog false; other logs are dropped.
 */
package com.seltavio.periodtracker.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.dralavia.periodcalendar.data.AppState;

final class CrashSendCancelListener implements DialogInterface.OnCancelListener {
    final Activity activity;
    final String logText;
    final Handler handler;

    CrashSendCancelListener(final Activity pActivity, final String pLogText, final Handler pHandler) {
        this.activity = pActivity;
        this.logText = pLogText;
        this.handler = pHandler;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        AppState.getInstance().dbFull = false;
        if (CrashReporter.isDatabaseError(this.activity, logText)) {
            CrashReporter.sendExceptionMessage(logText, handler, false);
        }
    }
}
