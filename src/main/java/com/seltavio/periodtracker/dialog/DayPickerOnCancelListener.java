/*
 * Cancel listener for DayPickerDialog. It clears the BaseActivity dialogShowing flag that show
 * set, so a later show call is not ignored.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class DayPickerOnCancelListener implements DialogInterface.OnCancelListener {
    final DayPickerDialog dayPicker;

    DayPickerOnCancelListener(DayPickerDialog dayPicker) {
        this.dayPicker = dayPicker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((BaseActivity)this.dayPicker.context).dialogShowing = false;
    }
}
