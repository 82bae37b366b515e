/*
 * Click handler for a day cell that calls PeriodEditActivity.selectDay with dayOffset + 1, so a
 * listener built with offset 0 selects day 1.
 */
package com.seltavio.periodtracker.period;

import android.view.View;

class DayClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;
    final int dayOffset;

    DayClickListener(PeriodEditActivity activity, int dayOffset) {
        this.activity = activity;
        this.dayOffset = dayOffset;
    }

    @Override
    public void onClick(View view) {
        activity.selectDay(dayOffset + 1);
    }
}
