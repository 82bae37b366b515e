/*
 * Confirm callback that applies an edited start and end to the first entry of AppSettings.periods,
 * logging and reporting each step before finishing with result -1. If editType is 2 and the
 * entered end falls on or after that period's start plus its cycle length, a new period is
 * inserted. Otherwise the old period is deleted, reinserted under the new start and given the new
 * end. The steps match PeriodSaveListener apart from the order of the final log and analytics
 * calls in the update branch.
 */
package com.seltavio.periodtracker.period;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.ErrorCodeDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;

class PeriodUpdateListener implements ErrorCodeDialog.ErrorCodeConfirmCallback {
    final PeriodEditActivity activity;

    PeriodUpdateListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Reads the first period without a size check, so at least one must be loaded.
        PeriodCompat p = AppSettings.periods.get(0);
        if (activity.editType == 2 && activity.entryEndTime >= AppSettings.DateUtil.addDays(p.getStartMillis(), p.getCycleLength())) {
            PeriodCompat period = new PeriodCompat();
            period.setStartDate(activity.periodStart);
            AppState.getInstance().source = "EditPeriod";
            boolean inserted = AppSettings.DateUtil.insertPeriod(activity, AppSettings.noteDb, period);
            // This start event is sent even when the insert fails; its category is EditPeriod for
            // start edits and PeriodEnd otherwise.
            GaTracker.getInstance().sendEvent(activity, activity.isStartEdit ? "EditPeriod" : "PeriodEnd", "输入开始", "", null);
            if (inserted) {
                AppSettings.DateUtil.setPeriodEnd(activity, AppSettings.noteDb, activity.periodEnd);
                TrackLogger.getInstance().logAddPeriod(activity, activity.periodStart, activity.periodEnd);
                GaTracker.getInstance().sendEvent(activity, activity.isStartEdit ? "EditPeriod" : "PeriodEnd", "输入结束", "", null);
            }
            activity.setResult(-1);
            activity.finish();
        } else {
            long oldStart = p.getStartMillis();
            // The old range is captured before p changes, for logUpdatePeriod; the absolute value
            // makes a negative length still count forward from the start.
            long oldEnd = AppSettings.DateUtil.addDays(p.getStartMillis(), Math.abs(p.getPeriodDaysOrZero(true)));
            if (AppSettings.DateUtil.deletePeriod(activity, AppSettings.noteDb, p)) {
                p.setStartDate(activity.periodStart);
                AppState.getInstance().source = "EditPeriod";
                boolean inserted = AppSettings.DateUtil.insertPeriod(activity, AppSettings.noteDb, p);
                GaTracker.getInstance().sendEvent(activity, activity.isStartEdit ? "EditPeriod" : "PeriodEnd", "修改开始", "", null);
                if (inserted) {
                    AppSettings.DateUtil.setPeriodEnd(activity, AppSettings.noteDb, activity.periodEnd);
                    TrackLogger.getInstance().logUpdatePeriod(activity, oldStart, oldEnd, activity.periodStart, activity.periodEnd);
                    GaTracker.getInstance().sendEvent(activity, activity.isStartEdit ? "EditPeriod" : "PeriodEnd", "修改结束", "", null);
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
