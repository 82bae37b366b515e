/*
 * Converts a date chosen in the period date picker into milliseconds with the shared date utility,
 * then hands it to the report activity's date-selection handling.
 */
package com.seltavio.periodtracker;

import android.widget.DatePicker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;

class ReportDatePickedListener implements PeriodDatePickerDialog.DateSetListener {
    final ReportActivity activity;

    ReportDatePickedListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        long millis = AppSettings.dateUtil.toMillis(year, month, day);
        activity.handleDateSelected(millis);
    }
}
