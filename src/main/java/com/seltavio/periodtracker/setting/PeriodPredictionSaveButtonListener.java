package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * Only shows the average-type dialog. Nothing is saved here.
 */
class PeriodPredictionSaveButtonListener implements View.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionSaveButtonListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAverageTypeDialog();
    }
}
