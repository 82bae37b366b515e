/*
 * Opens the entry screen for a date chosen in the picker, passing the date in milliseconds and a
 * from code of 4.
 */
package com.seltavio.periodtracker;

import android.content.Intent;
import android.widget.DatePicker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;

class ReportDatePickedOpenEntryListener implements PeriodDatePickerDialog.DateSetListener {
    final ReportActivity activity;

    ReportDatePickedOpenEntryListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Intent intent = new Intent(activity, EntryActivity.class);
        long date = AppSettings.dateUtil.toMillis(year, monthOfYear, dayOfMonth);
        intent.putExtra("date", date);
        intent.putExtra("from", 4);
        // It is started for a result with request code 3, so the report activity receives a result
        // back once the entry screen finishes.
        activity.startActivityForResult(intent, 3);
    }
}
