/*
 * Forwards a click to PeriodEditActivity.onSaveClick, exactly as DoneClickListener does.
 */
package com.seltavio.periodtracker.period;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final PeriodEditActivity activity;

    SaveClickListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSaveClick();
    }
}
