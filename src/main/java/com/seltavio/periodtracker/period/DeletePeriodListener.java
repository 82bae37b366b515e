/*
 * Dialog button handler that deletes the first period in the shared AppSettings.periods list from
 * the note database. It then closes the edit screen with result -1 and logs and reports the
 * deletion only if it succeeded.
 */
package com.seltavio.periodtracker.period;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.GaTracker;

class DeletePeriodListener implements DialogInterface.OnClickListener {
    final PeriodEditActivity activity;

    DeletePeriodListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no loaded periods the click does nothing and the screen stays open.
        if (AppSettings.periods != null && AppSettings.periods.size() > 0) {
            // The start is read before deletion so the log can still name the removed period.
            long oldStart = AppSettings.periods.get(0).getStartMillis();
            boolean deleted = AppSettings.DateUtil.deletePeriod(activity, AppSettings.noteDb, AppSettings.periods.get(0));
            activity.setResult(-1);

            activity.finish();
            if (deleted) {
                TrackLogger.getInstance().logDeletePeriod(activity, oldStart);
                GaTracker.getInstance().sendEvent(activity, "EditPeriod", "删除经期", "", null);
            }
        }
    }
}
