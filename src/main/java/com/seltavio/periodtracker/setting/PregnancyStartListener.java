/*
 * Starts a pregnancy by marking the newest stored period pregnant with a 280-day cycle, or, when
 * none is stored, by inserting a new one starting today. Then the pregnancy flags are set, the
 * list is refreshed and the start is logged.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.Calendar;

class PregnancyStartListener implements DialogInterface.OnClickListener {
    final PregnancyActivity activity;

    PregnancyStartListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no period stored, one is built from today's year, month and day. If insertPeriod
        // reports failure, the method returns before any flag is set.
        if (AppSettings.periods.size() <= 0) {
            Calendar calendar = Calendar.getInstance();
            PeriodCompat newPeriod = new PeriodCompat();
            long millis = activity.dateFormatter.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            newPeriod.setStartDate(millis);
            newPeriod.setCycleLength(280);
            newPeriod.setPregnant(true);
            if (!AppSettings.DateUtil.insertPeriod(activity, activity.dateCalculator, newPeriod)) {
                return;
            }
        } else {
            PeriodCompat period = AppSettings.periods.get(0);
            period.setCycleLength(280);
            period.setPregnant(true);
            AppSettings.DateUtil.savePeriod(activity, period);
        }

        AppSettings.setPregnant(activity, true);
        AppSettings.setPregnancyTracking(activity, false);
        activity.refreshItems();
        TrackLogger.getInstance().writeEntry(activity, "开始怀孕");
    }
}
