/*
 * Handles the date picked as the end of a pregnancy on the newest stored period. The days from the
 * pregnancy date to the picked date decide the path. A short span undoes the pregnancy and
 * recalculates the cycle, and a longer one keeps the record and ends its cycle on the picked day.
 */
package com.seltavio.periodtracker.setting;

import android.widget.DatePicker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog.DateSetListener;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

class PregnancyEndDateChangeListener implements DateSetListener {
    final PregnancyActivity activity;

    PregnancyEndDateChangeListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        PeriodCompat currentPeriod = AppSettings.periods.get(0);
        long millis = activity.dateFormatter.toMillis(year, month, dayOfMonth);
        // Counted from the period start plus getPregnancyDate days, including the end day. A start
        // of March 1 with 14 pregnancy days and an end of March 20 gives 5 + 1 = 6.
        int diff = activity.dateFormatter.daysBetween(AppSettings.DateUtil.addDays(currentPeriod.getPeriodStartMillis(), currentPeriod.getPregnancyDate()), millis) + 1;

        // Spans over 290 count as 280 before the test, so only spans below 11 days take the first
        // branch.
        if ((diff > 290 ? 280 : diff) < 11) {
            AppSettings.setPregnant(activity, false);
            AppSettings.setPregnancyTracking(activity, true);
            currentPeriod.setPregnant(false);
            currentPeriod.setCycleLength(activity.dateFormatter.calculateCycleLength(activity, currentPeriod));
            activity.dateFormatter.updatePeriod(activity, currentPeriod);
        } else {
            AppSettings.setPregnant(activity, false);
            AppSettings.setPregnancyTracking(activity, true);
            currentPeriod.setCycleLength(activity.dateFormatter.daysBetween(currentPeriod.getPeriodStartMillis(), millis) + 1);
            // Period days are capped below the cycle length with their sign kept: length 5 and
            // period days -7 give -4.
            if (currentPeriod.getPeriodLength() < Math.abs(currentPeriod.getPeriodDaysOrZero(true))) {
                currentPeriod.setPeriodDays(currentPeriod.getPeriodDaysOrZero(true) > 0 ? currentPeriod.getPeriodLength() - 1 : -currentPeriod.getPeriodLength() + 1);
            }

            AppSettings.DateUtil.savePeriod(activity, currentPeriod);
        }

        activity.refreshItems();
        TrackLogger.getInstance().writeEntry(activity, "怀孕结束:" + year + "-" + (month + 1) + "-" + dayOfMonth);
    }
}
