/*
 * Cancel button of the time picker, which clears the activity's dialogShowing flag; the context
 * must be a BaseActivity, or the cast throws ClassCastException.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class TimePickerNegativeListener implements DialogInterface.OnClickListener {
    final TimePickerDialog timePickerDialog;

    TimePickerNegativeListener(TimePickerDialog timepickerdialog) {
        timePickerDialog = timepickerdialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((BaseActivity) timePickerDialog.context).dialogShowing = false;
    }
}
