package com.seltavio.periodtracker.pill.notification;

import android.view.View;

/**
 * Calls save() directly, with no validate step of its own.
 */
class SaveClickListener implements View.OnClickListener {
    final InjectionSetDaysActivity activity;

    SaveClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
