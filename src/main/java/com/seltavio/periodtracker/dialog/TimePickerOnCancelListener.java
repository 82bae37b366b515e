/*
 * Clears the activity's dialogShowing flag when the time picker is cancelled, for example by the
 * back key; the context must be a BaseActivity for the cast to succeed.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class TimePickerOnCancelListener implements DialogInterface.OnCancelListener {
    final TimePickerDialog timePickerDialog;

    TimePickerOnCancelListener(TimePickerDialog timepickerdialog) {
        timePickerDialog = timepickerdialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((BaseActivity) timePickerDialog.context).dialogShowing = false;
    }
}
