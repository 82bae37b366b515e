/*
 * Dismiss listener for DayPickerDialog. It clears the owning BaseActivity's dialogShowing flag
 * however the dialog closes, so show works again.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class DayPickerOnDismissListener implements DialogInterface.OnDismissListener {
    final DayPickerDialog dayPicker;

    DayPickerOnDismissListener(DayPickerDialog dayPicker) {
        this.dayPicker = dayPicker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((BaseActivity)this.dayPicker.context).dialogShowing = false;
    }
}
