package com.seltavio.periodtracker.period;

import android.view.View;

/**
 * The start date row: opens the start date list.
 */
class StartLayoutClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;

    StartLayoutClickListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchEditMode(0);
    }
}
