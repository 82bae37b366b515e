/*
 * Forwards a click to PeriodEditActivity.onSaveClick, the same call SaveClickListener makes.
 */
package com.seltavio.periodtracker.period;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;

    DoneClickListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClick();
    }
}
