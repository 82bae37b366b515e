package com.seltavio.periodtracker.period;

import android.view.View;

/**
 * The end date row: opens the end date list.
 */
class EndLayoutClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;

    EndLayoutClickListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchEditMode(1);
    }
}
