package com.seltavio.periodtracker.period;

import android.view.View;

/**
 * The info icon beside a long period: shows the tip with the period's day count, both ends
 * included.
 */
class EditPeriodInfoClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;
    final int periodDays;

    EditPeriodInfoClickListener(PeriodEditActivity activity, int periodDays) {
        this.activity = activity;
        this.periodDays = periodDays;
    }

    @Override
    public void onClick(View v) {
        activity.showMensesTip(periodDays + 1);
    }
}
