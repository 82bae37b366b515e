/*
 * Turns pregnancy mode off: both stored flags are switched back and the newest stored period is
 * unmarked and given a cycle length recalculated by dateFormatter. It is then stored through
 * updatePeriod, the list is refreshed and the change is logged.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

class PregnancyTurnOffListener implements DialogInterface.OnClickListener {
    final PregnancyActivity activity;

    PregnancyTurnOffListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.setPregnant(activity, false);
        AppSettings.setPregnancyTracking(activity, true);

        PeriodCompat period = AppSettings.periods.get(0);
        // Unmarked before calculateCycleLength, which therefore receives the period in its
        // non-pregnant state.
        period.setPregnant(false);
        period.setCycleLength(activity.dateFormatter.calculateCycleLength(activity, period));
        activity.dateFormatter.updatePeriod(activity, period);
        activity.refreshItems();

        TrackLogger.getInstance().writeEntry(activity, "关闭怀孕模式");
    }
}
