/*
 * Receives a date from the period date picker, moves currentMonth to the start of that month,
 * selects the picked day and redraws the calendar.
 */
package com.seltavio.periodtracker;

import android.widget.DatePicker;

import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;

class DatePickedListener implements PeriodDatePickerDialog.DateSetListener {

    final CalendarActivity activity;

    DatePickedListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Example: picking day 20 of a month stores that month's first day in currentMonth and 20
        // in selectedDay.
        activity.currentMonth = activity.periodUtil.startOfMonth(activity.periodUtil.toMillis(year, monthOfYear, dayOfMonth));
        activity.selectedDay = dayOfMonth;
        activity.refreshCalendar(activity.currentMonth);
    }
}
