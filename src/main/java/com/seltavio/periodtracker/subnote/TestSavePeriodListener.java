/*
 * Dialog confirmation that switches to pregnancy mode. A period record is given length 280 and the
 * pregnancy flag. Pregnancy mode is then turned on and the BMI display setting is turned off.
 */
package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.Calendar;

class TestSavePeriodListener implements DialogInterface.OnClickListener {
    final NoteTestActivity activity;

    TestSavePeriodListener(NoteTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no periods, a new record starting today is inserted for the current user; otherwise
        // the entry at index 0 of AppSettings.periods is changed and updated in place.
        if (AppSettings.periods.size() <= 0) {
            Calendar calendar = Calendar.getInstance();
            PeriodCompat period = new PeriodCompat();
            period.setStartDate(
                    DateUtil.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DATE)));
            period.setLength(280);
            period.setPregnancy(true);
            // If the insert fails, the method returns before either setting is changed.
            if (!DateUtil.insertPeriod(activity, AppSettings.currentUser, period)) {
                return;
            }
        } else {
            PeriodCompat lastPeriod = AppSettings.periods.get(0);
            lastPeriod.setLength(280);
            lastPeriod.setPregnancy(true);
            AppSettings.DateUtil.updatePeriod(activity, lastPeriod);
        }
        AppSettings.setPregnancyMode(activity, true);
        AppSettings.setBmiShown(activity, false);
    }
}
