/*
 * Opens a date picker when the calendar title is clicked, starting on the day held in the
 * activity's selectedDate, so the user can jump to another date. The picked date goes back through
 * the activity's dateSetListener, and future dates are allowed.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.tiexin.smallyl.R;

import java.util.Calendar;

class CalendarDateClickListener implements View.OnClickListener {
    final CalendarActivity activity;

    CalendarDateClickListener(CalendarActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // An analytics event is sent before the dialog opens, labelled with the activity's
        // pageName.
        CalendarActivity act = this.activity;
        com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "点击title切换日期", "", null);
        // selectedDate is a time in milliseconds. A Calendar splits it into year, zero-based month
        // and day for the picker, so 5 March gives month 2.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(act.selectedDate);
        com.seltavio.periodtracker.dialog.PeriodDatePickerDialog dialog =
            new com.seltavio.periodtracker.dialog.PeriodDatePickerDialog(
                act,
                act.dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0L,
                0L,
                com.dralavia.periodcalendar.config.AppConfig.getInstance().locale);
        dialog.setAllowFuture(true);
        dialog.setTexts("", act.getString(R.string.date_time_set), act.getString(R.string.cancel));
        dialog.show();
    }
}
