/*
 * Handles the send button of the bug-report dialog: it clears AppState.dbFull, then either posts a
 * recognized database error to the handler with doSendLog true or, for any other log, opens the
 * crash-log mail intent directly, and finally dismisses the dialog.
 */
package com.seltavio.periodtracker.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.dralavia.periodcalendar.data.AppState;

final class CrashSendClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String logText;
    final Handler handler;

    CrashSendClickListener(final Activity pActivity, final String pLogText, final Handler pHandler) {
        this.activity = pActivity;
        this.logText = pLogText;
        this.handler = pHandler;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        AppState.getInstance().dbFull = false;
        if (CrashReporter.isDatabaseError(this.activity, logText)) {
            CrashReporter.sendExceptionMessage(logText, handler, true);
        } else {
            CrashReporter.sendCrashLog(this.activity, logText);
        }
        dialog.dismiss();
    }
}
