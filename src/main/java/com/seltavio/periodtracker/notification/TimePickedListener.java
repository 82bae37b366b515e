/*
 * Writes the time picked in TimePickerDialog into the activity's time view with
 * AppSettings.DateUtil.formatTime, the text that saveSettings later parses back into hour and
 * minute.
 */
package com.seltavio.periodtracker.notification;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.TimePickerDialog;

class TimePickedListener implements TimePickerDialog.TimeSetListener {
    final TimePickerClickListener clickListener;

    TimePickedListener(TimePickerClickListener timePickerClickListener) {
        clickListener = timePickerClickListener;
    }

    public void onTimeSet(int hour, int min) {
        clickListener.activity.timeView.setText(AppSettings.DateUtil.formatTime(hour, min));
    }
}
