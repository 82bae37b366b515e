package com.seltavio.periodtracker.pill.notification;

import android.view.View;

/**
 * Tap on the start date: opens the date picker for the next injection.
 */
class SaveClickListener implements View.OnClickListener {
    final InjectionSetDaysActivity activity;

    SaveClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
