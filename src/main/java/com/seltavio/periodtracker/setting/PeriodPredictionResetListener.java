package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * Only opens the help on average cycle lengths. No setting changes here.
 */
class PeriodPredictionResetListener implements View.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionResetListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showCycleHelp();
    }
}
