package com.seltavio.periodtracker.pill.notification;

import android.widget.DatePicker;

import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;

import java.util.Calendar;

/**
 * Date picker callback for the injection screen: it stores the picked day as the next injection
 * date, recomputes the start date from it and refreshes the date label.
 */
class InjectionSetDateListener implements PeriodDatePickerDialog.DateSetListener {
    final InjectionSetDaysActivity activity;

    InjectionSetDateListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month,
                          int day) {
        // Midnight local time with milliseconds zeroed, so injectionDate is the exact start of the
        // day. The month is 0-based, so 5 March arrives as month 2.
        Calendar ct = Calendar.getInstance();
        ct.set(year, month, day, 0, 0, 0);
        ct.set(Calendar.MILLISECOND, 0);
        activity.injectionDate = ct.getTimeInMillis();
        activity.computePreviousDate();
        activity.startDateView.setText(activity.dateFormatter.formatDate(activity, activity.injectionDate, activity.dateFormat));
    }
}
