package com.seltavio.periodtracker;

import com.seltavio.periodtracker.dialog.PeriodLengthDialog;

class RemoveDateCallback implements PeriodLengthDialog.PeriodLengthCallback {

    final CalendarActivity activity;
    final long dateMillis;

    RemoveDateCallback(CalendarActivity activity, long dateMillis) {
        this.activity = activity;
        this.dateMillis = dateMillis;
    }

    @Override
    public void onConfirm() {
        // Runs when the period-length dialog is confirmed. The month is redrawn whatever
        // setPeriodEnd returns.
        activity.periodUtil.setPeriodEnd(activity, activity.dbHelper, dateMillis);
        activity.refreshCalendar(activity.currentMonth);
    }
}
