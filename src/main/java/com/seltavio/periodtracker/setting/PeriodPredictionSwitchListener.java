/*
 * Automatic-average switch. When it is on, a tap turns it off, stores mode 4 and reloads the cycle
 * length. When it is off, a tap only opens the average-type dialog, whose save listener checks it
 * again.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

class PeriodPredictionSwitchListener implements View.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionSwitchListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.cycleCheckBox.isChecked()) {
            activity.cycleCheckBox.setChecked(false);
            AppSettings.setPredictionMode(activity, 4);
            activity.cycleLength = AppSettings.DateUtil.getCycleDays(activity, new PeriodCompat());
            // Setting the text runs PeriodLengthTextWatcher, which parses it back into
            // cycleLength.
            activity.lengthInput.setText(activity.cycleLength + "");
            activity.refreshUi();
            activity.dataChanged = true;
        } else {
            activity.showAverageTypeDialog();
        }
    }
}
