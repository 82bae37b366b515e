package com.seltavio.periodtracker.pill.notification;

import android.view.View;

/**
 * Tap on the start date: opens the date picker for the patch start date.
 */
class PatchDatePickerClickListener implements View.OnClickListener {
    final PatchSetDaysActivity activity;

    PatchDatePickerClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
