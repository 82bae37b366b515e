/*
 * Re-enter handler for a PeriodDatePickerDialog error. It opens a new picker that copies the old
 * one's listener, initial date, bounds, error code, texts, future setting and error types. It then
 * sends a Re-enter event with this listener's error code.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class ErrorRetryListener implements DialogInterface.OnClickListener {
    final int errorCode;
    final PeriodDatePickerDialog dialog;

    ErrorRetryListener(PeriodDatePickerDialog dialog, int errorCode) {
        this.dialog = dialog;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new instance is built instead of reshowing the old one. The constructor takes only the
        // date, bounds and dialog error code, so the other settings are copied before show, and
        // the negative listener only when it is set. The event below uses this listener's own
        // errorCode, which can differ from the dialog's.
        PeriodDatePickerDialog datePickerDialog = new PeriodDatePickerDialog(this.dialog.context,
                this.dialog.dateSetListener, this.dialog.initialYear, this.dialog.initialMonth,
                this.dialog.initialDay, this.dialog.lowerBound, this.dialog.upperBound,
                this.dialog.errorCode);
        datePickerDialog.setAllowFuture(this.dialog.allowFuture);
        datePickerDialog.setTexts(this.dialog.title, this.dialog.positiveText,
                this.dialog.negativeText);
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
