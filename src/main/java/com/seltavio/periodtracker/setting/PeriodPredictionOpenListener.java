package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * Only opens the notice on ignoring irregular periods. No state changes here.
 */
class PeriodPredictionOpenListener implements View.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionOpenListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showIgnoreNotice();
    }
}
