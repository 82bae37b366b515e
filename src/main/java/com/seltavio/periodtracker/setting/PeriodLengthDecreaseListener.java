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
        // The value never goes below 1 day. At 1, the click still switches automatic mode off and
        // marks the data changed.
        if (activity.periodDays > 1) {
            activity.periodDays -= 1;
            activity.daysEdit.setText((activity.periodDays + ""));
            activity.daysEdit.setSelection((String.valueOf(activity.periodDays)).length());
            activity.daysLabel.setText(LanguageUtils.getDayUnit(activity.periodDays, activity));
        }
        // A manual change turns automatic prediction off: mode 4 is stored and the tip is hidden.
        if (activity.enableCheck.isChecked()) {
            activity.enableCheck.setChecked(false);
            activity.tipView.setVisibility(View.GONE);
            AppSettings.setPredictionMode(activity, 4);
        }

        activity.dataChanged = true;
    }
}
