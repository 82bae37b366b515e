/*
 * Cancel handler tied to an error code of a PeriodDatePickerDialog. Its only effect is a GaTracker
 * event that carries the stored code as text and the label Cancel.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class ErrorCancelListener implements DialogInterface.OnClickListener {
    final int errorCode;
    final PeriodDatePickerDialog dialog;

    ErrorCancelListener(PeriodDatePickerDialog dialog, int errorCode) {
        this.dialog = dialog;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(this.dialog.context, "ErrorCode点击", errorCode + "",
                "Cancel", null);
    }
}
