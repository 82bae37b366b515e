/*
 * Receives the picked year, month and day and turns them into epoch millis through getDateMillis.
 * It then passes that date with the owning adapter to ReportPeriodAdapter.addPeriodAt, which does
 * the actual add.
 */
package com.seltavio.periodtracker.adapter;

import android.widget.DatePicker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;

class DatePickerListener implements PeriodDatePickerDialog.DateSetListener {
    final ReportPeriodAdapter owner2;
    DatePickerListener(ReportPeriodAdapter owner2) { this.owner2 = owner2; }
    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        long date = AppSettings.DateUtil.getDateMillis(y, m, d);
        ReportPeriodAdapter.addPeriodAt(owner2, date);
    }
}
