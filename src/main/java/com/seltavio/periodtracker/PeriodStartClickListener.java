/*
 * Click listener that opens MainActivity's period-start entry with arguments 0 and true for any
 * clicked view.
 */
package com.seltavio.periodtracker;

import android.view.View;

class PeriodStartClickListener implements View.OnClickListener {
    final MainActivity activity;

    PeriodStartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPeriodStart(0, true);
    }
}
