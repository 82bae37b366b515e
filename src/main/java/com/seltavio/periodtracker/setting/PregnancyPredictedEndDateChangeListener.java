/*
 * Moves the expected end of the pregnancy. The newest stored period's cycle length becomes the
 * days from its start to the picked date, counting both ends, and is then saved, shown and logged.
 * Nothing happens when no period is stored.
 */
package com.seltavio.periodtracker.setting;

import android.widget.DatePicker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog.DateSetListener;
import com.seltavio.periodtracker.log.TrackLogger;

class PregnancyPredictedEndDateChangeListener implements DateSetListener {
    final PregnancyActivity activity;

    PregnancyPredictedEndDateChangeListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        if (AppSettings.periods.size() <= 0) {
            return;
        }
        // Picking the start day itself gives 0 + 1 = 1, and a date 279 days later gives 280.
        int diff = AppSettings.DateUtil.daysBetween(
                AppSettings.periods.get(0).getPeriodStartMillis(),
                AppSettings.DateUtil.toMillis(year, monthOfYear,
                        dayOfMonth)) + 1;
        AppSettings.periods.get(0).setCycleLength(diff);
        AppSettings.DateUtil.savePeriod(activity, AppSettings.periods.get(0));
        activity.refreshItems();
        TrackLogger.getInstance().writeEntry(activity,
                "修改怀孕预测结束时间为:" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
