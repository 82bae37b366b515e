/*
 * Date picker callback for the patch screen that stores the picked day as startDateMillis and
 * shows it formatted; unlike the injection screen, nothing else is recomputed.
 */
package com.seltavio.periodtracker.pill.notification;

import android.widget.DatePicker;

import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;

import java.util.Calendar;

/**
 * 日期更改
 *
 */
class PatchDateSetListener implements PeriodDatePickerDialog.DateSetListener {
    final PatchSetDaysActivity activity;

    PatchDateSetListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month,
                          int day) {
        // Builds local midnight with zeroed milliseconds, so the stored value is the start of the
        // picked day.
        Calendar ct = Calendar.getInstance();
        ct.set(year, month, day, 0, 0, 0);
        ct.set(Calendar.MILLISECOND, 0);
        activity.startDateMillis = ct.getTimeInMillis();
        activity.startDateView.setText(activity.dateFormatter.formatDate(activity, activity.startDateMillis, activity.dateFormat));
    }
}
