/*
 * Cancel handler for a PeriodDatePickerDialog error code, with the same behaviour as
 * ErrorCancelListener: it only sends a GaTracker event with the stored code and the Cancel label.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class ErrorCancelListenerAlt implements DialogInterface.OnClickListener {
    final int errorCode;
    final PeriodDatePickerDialog dialog;

    ErrorCancelListenerAlt(PeriodDatePickerDialog dialog, int errorCode) {
        this.dialog = dialog;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(this.dialog.context, "ErrorCode点击", errorCode + "",
                "Cancel", null);
    }
}
