/*
 * Handles the continue button on the period-length warning. It calls the caller's onConfirm if a
 * callback was given, then reports the click with periodErrorCodeBase plus the period length.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodes;

class PeriodLengthContinueListener implements DialogInterface.OnClickListener {

    final PeriodLengthDialog periodDialog;
    final PeriodLengthDialog.PeriodLengthCallback callback;
    final Context context;
    final int periodLength;
    final ErrorCodes info;

    PeriodLengthContinueListener(PeriodLengthDialog periodDialog, PeriodLengthDialog.PeriodLengthCallback callback, Context context, int periodLength, ErrorCodes info) {
        this.periodDialog = periodDialog;
        this.callback = callback;
        this.context = context;
        this.periodLength = periodLength;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null callback only skips the confirmation; the analytics event is still sent.
        if (callback != null) {
            callback.onConfirm();
        }
        GaTracker.getInstance().sendEvent(context, "ErrorCode点击", "" + (periodLength + info.periodErrorCodeBase), "Continue", null);
    }
}
