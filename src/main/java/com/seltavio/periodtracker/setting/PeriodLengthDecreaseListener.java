/*
 * Minus button for the cycle length: lowers it by one day with 1 as the floor, and any press turns
 * off the automatic average mode and marks the screen as changed.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.LanguageUtils;

class PeriodLengthDecreaseListener implements View.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodLengthDecreaseListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // At 1 nothing is subtracted, but the steps below still run. From 28, one press gives 27.
        if (activity.cycleLength > 1) {
            activity.cycleLength -= 1;
            activity.lengthInput.setText((activity.cycleLength + ""));
            activity.lengthInput.setSelection((String.valueOf(activity.cycleLength)).length());
            activity.unitView.setText(LanguageUtils.getDayUnit(activity.cycleLength, activity));
        }
        if (activity.cycleCheckBox.isChecked()) {
            activity.cycleCheckBox.setChecked(false);
            activity.averageTypeView.setVisibility(View.GONE);
            AppSettings.setPredictionMode(activity, 4);
        }

        activity.dataChanged = true;
    }
}
