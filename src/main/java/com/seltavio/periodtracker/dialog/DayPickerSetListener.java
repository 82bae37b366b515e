/*
 * Positive-button handler for DayPickerDialog. It sends a set event, then reports the chosen day
 * if a listener is registered.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

class DayPickerSetListener implements DialogInterface.OnClickListener {
    final DayPickerDialog dayPicker;

    DayPickerSetListener(DayPickerDialog dayPicker) {
        this.dayPicker = dayPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(dayPicker.context,"PCDayPickerDialog","set","",null);
        // The day is the start date plus the wheel index. For example, start D and wheel value 5
        // give D plus five days.
        if (dayPicker.listener != null) {
            dayPicker.listener.onDateSet(AppSettings.DateUtil.addDays(dayPicker.date, dayPicker.picker.getValue()));
        }
    }
}
