/*
 * Flips the period-tracking checkbox and its stored flag between 1 and 0. It then recomputes the
 * cycle length, writes it onto the newest stored period and marks the screen as changed.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

class PeriodPredictionToggleListener implements View.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionToggleListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stamped as in PeriodPredictionSaveListener, which gives PeriodLengthTextWatcher a
        // two-second window in which input changes leave the automatic checkbox alone.
        activity.lastEditMillis = System.currentTimeMillis();
        if (activity.periodCheckBox.isChecked()) {
            activity.periodCheckBox.setChecked(false);
            AppSettings.setTrackingEnabled(activity, 0);
        } else {
            activity.periodCheckBox.setChecked(true);
            AppSettings.setTrackingEnabled(activity, 1);
        }

        // Only a real newest period is updated, and refreshUi runs only in that case.
        if (AppSettings.periods.size() > 0 && !AppSettings.periods.get(0).isPlaceholder()) {
            int cycleLength = AppSettings.DateUtil.getCycleDays(activity, new PeriodCompat());
            AppSettings.periods.get(0).setCycleLength(cycleLength);
            AppSettings.DateUtil.savePeriod(activity, AppSettings.periods.get(0));
            activity.refreshUi();
        }

        activity.dataChanged = true;
    }
}
