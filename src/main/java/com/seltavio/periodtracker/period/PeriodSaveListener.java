/*
 * Confirm callback that saves an edited period against the first entry of AppSettings.periods.
 * When editType is 2 and the entered end reaches that period's start plus its cycle length, a new
 * period is inserted. Otherwise the existing period is deleted and reinserted with the new start,
 * and it is restored if the insert fails. Both branches set the end only after a successful
 * insert, then finish with result -1.
 */
package com.seltavio.periodtracker.period;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.ErrorCodeDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;

class PeriodSaveListener implements ErrorCodeDialog.ErrorCodeConfirmCallback {
    final PeriodEditActivity activity;

    PeriodSaveListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Requires at least one loaded period, since get(0) has no size check.
        PeriodCompat p = AppSettings.periods.get(0);
        // Example: a start on day 0 with cycle length 28 gives a cutoff of day 28, so an end on
        // day 28 or later counts as a new cycle.
        if (activity.editType == 2 && activity.entryEndTime >= AppSettings.DateUtil.addDays(p.getStartMillis(), p.getCycleLength())) {
            PeriodCompat period = new PeriodCompat();
            period.setStartDate(activity.periodStart);
            AppState.getInstance().source = "EditPeriod";
            boolean inserted = AppSettings.DateUtil.insertPeriod(activity, AppSettings.noteDb, period);
            // The category depends on isStartEdit; this event is sent whether or not the insert
            // succeeded.
            GaTracker.getInstance().sendEvent(activity, activity.isStartEdit ? "EditPeriod" : "PeriodEnd", "输入开始", "", null);
            if (inserted) {
                // The end is written only after the insert succeeds.
                AppSettings.DateUtil.setPeriodEnd(activity, AppSettings.noteDb, activity.periodEnd);
                TrackLogger.getInstance().logAddPeriod(activity, activity.periodStart, activity.periodEnd);
                GaTracker.getInstance().sendEvent(activity, activity.isStartEdit ? "EditPeriod" : "PeriodEnd", "输入结束", "", null);
            }
            activity.setResult(-1);
            activity.finish();
        } else {
            long oldStart = p.getStartMillis();
            // The old end is the start plus the absolute period length; a 5-day period starting on
            // day S ends on day S+5.
            long oldEnd = AppSettings.DateUtil.addDays(p.getStartMillis(), Math.abs(p.getPeriodDaysOrZero(true)));
            // If the delete fails nothing is changed, but the screen still closes with result -1.
            if (AppSettings.DateUtil.deletePeriod(activity, AppSettings.noteDb, p)) {
                p.setStartDate(activity.periodStart);
                AppState.getInstance().source = "EditPeriod";
                boolean inserted = AppSettings.DateUtil.insertPeriod(activity, AppSettings.noteDb, p);
                GaTracker.getInstance().sendEvent(activity, activity.isStartEdit ? "EditPeriod" : "PeriodEnd", "修改开始", "", null);
                if (inserted) {
                    AppSettings.DateUtil.setPeriodEnd(activity, AppSettings.noteDb, activity.periodEnd);
                    GaTracker.getInstance().sendEvent(activity, activity.isStartEdit ? "EditPeriod" : "PeriodEnd", "修改结束", "", null);
                    TrackLogger.getInstance().logUpdatePeriod(activity, oldStart, oldEnd, activity.periodStart, activity.periodEnd);
                } else {
                    // The old period is put back, so a failed insert loses nothing.
                    p.setStartDate(oldStart);
                    AppSettings.DateUtil.insertPeriod(activity, AppSettings.noteDb, p);
                }
            }
            activity.setResult(-1);
            activity.finish();
        }
    }
}
