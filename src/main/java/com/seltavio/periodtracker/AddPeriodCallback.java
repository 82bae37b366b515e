/*
 * Confirmation callback for the error-code dialog that adds a period starting on the stored date
 * and, if the add succeeds, redraws the month and logs it.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.dialog.ErrorCodeDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.data.AppState;

class AddPeriodCallback implements ErrorCodeDialog.ErrorCodeConfirmCallback {

    final CalendarActivity activity;
    final long dateMillis;

    AddPeriodCallback(CalendarActivity activity, long dateMillis) {
        this.activity = activity;
        this.dateMillis = dateMillis;
    }

    @Override
    public void onConfirm() {
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(dateMillis);
        // The source is set on the shared AppState before addPeriod runs, so it is already in
        // place during that call.
        AppState.getInstance().source = "日历";
        // The refresh and the log happen only when addPeriod reports success. The log call passes
        // 0 as its second time value.
        if (activity.periodUtil.addPeriod(activity, activity.dbHelper, p)) {
            activity.refreshCalendar(activity.currentMonth);
            TrackLogger.getInstance().logAddPeriod(activity, dateMillis, 0L);
        }
    }
}
