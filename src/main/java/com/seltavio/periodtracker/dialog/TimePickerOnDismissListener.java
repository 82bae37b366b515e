/*
 * Clears the activity's dialogShowing flag whenever the time picker closes by any means, so the
 * flag is reset even when neither button is pressed; the context must be a BaseActivity.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class TimePickerOnDismissListener implements DialogInterface.OnDismissListener {
    final TimePickerDialog timePickerDialog;

    TimePickerOnDismissListener(TimePickerDialog timepickerdialog) {
        timePickerDialog = timepickerdialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((BaseActivity) timePickerDialog.context).dialogShowing = false;
    }
}
