/*
 * Set button of the time picker: it passes the picker's current hour and minute to the
 * TimeSetListener if one was given, reading the values at click time.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class TimePickerOkListener implements DialogInterface.OnClickListener {
    final TimePickerDialog timePickerDialog;

    TimePickerOkListener(TimePickerDialog timepickerdialog) {
        timePickerDialog = timepickerdialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (timePickerDialog.listener != null) {
            timePickerDialog.listener.onTimeSet(timePickerDialog.timePicker.getCurrentHour().intValue(), timePickerDialog.timePicker.getCurrentMinute().intValue());
        }
    }
}
