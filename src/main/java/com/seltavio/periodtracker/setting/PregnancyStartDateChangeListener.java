/*
 * Moves the start of a pregnancy within the newest stored period. The picked date becomes a day
 * offset from the period start, and the cycle length shifts by as much as the offset moved.
 * Nothing happens when no period is stored.
 */
package com.seltavio.periodtracker.setting;

import android.widget.DatePicker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog.DateSetListener;
import com.seltavio.periodtracker.log.TrackLogger;

class PregnancyStartDateChangeListener implements DateSetListener {
    final PregnancyActivity activity;

    PregnancyStartDateChangeListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        if (AppSettings.periods.size() <= 0) {
            return;
        }
        int diff = AppSettings.DateUtil.daysBetween(
                AppSettings.periods.get(0).getPeriodStartMillis(),
                AppSettings.DateUtil.toMillis(year, monthOfYear,
                        dayOfMonth));
        // Read before the setter so the old offset is still available.
        int originDiff = AppSettings.periods.get(0).getPregnancyDate();
        AppSettings.periods.get(0).setPregnancyDate(diff);
        // An offset moved from 14 to 20 adds 6, so a period length of 280 becomes 286.
        AppSettings.periods.get(0).setCycleLength(AppSettings.periods.get(0).getPeriodLength() + diff - originDiff);
        AppSettings.DateUtil.savePeriod(activity, AppSettings.periods.get(0));
        activity.refreshItems();
        TrackLogger.getInstance().writeEntry(activity,
                "修改怀孕开始时间为:" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
