/*
 * Re-enter handler matching ErrorRetryListener. It rebuilds a PeriodDatePickerDialog from the old
 * one's listener, date, bounds, error code, texts, future setting and error types, shows it, and
 * then sends a Re-enter event.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class ErrorRetryListenerAlt implements DialogInterface.OnClickListener {
    final PeriodDatePickerDialog dialog;
    final int errorCode;

    ErrorRetryListenerAlt(PeriodDatePickerDialog dialog, int errorCode) {
        this.dialog = dialog;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The constructor copies only the date, bounds and the dialog's errorCode. Every other
        // setting is applied afterwards, before show. The logged code comes from this listener's
        // field, not from the dialog.
        PeriodDatePickerDialog datePickerDialog = new PeriodDatePickerDialog(this.dialog.context,
                this.dialog.dateSetListener, this.dialog.initialYear, this.dialog.initialMonth,
                this.dialog.initialDay, this.dialog.lowerBound, this.dialog.upperBound,
                this.dialog.errorCode);
        datePickerDialog.setAllowFuture(this.dialog.allowFuture);
        datePickerDialog.setTexts(this.dialog.title, this.dialog.positiveText, this.dialog
                .negativeText);
        datePickerDialog.setEarlyErrorType(this.dialog.earlyErrorType);
        datePickerDialog.setLateErrorType(this.dialog.lateErrorType);
        if (this.dialog.negativeListener != null) {
            datePickerDialog.setNegativeListener(this.dialog.negativeListener);
        }
        datePickerDialog.show();
        GaTracker.getInstance().sendEvent(this.dialog.context, "ErrorCode点击", errorCode + "",
                "Re-enter", null);
    }
}
