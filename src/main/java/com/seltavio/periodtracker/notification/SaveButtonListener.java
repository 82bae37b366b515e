package com.seltavio.periodtracker.notification;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class SaveButtonListener implements View.OnClickListener {
    final CycleSetDaysActivity activity;

    SaveButtonListener(CycleSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event is sent under an "open-<model>" category before saveSettings() runs, so it is
        // logged even if saving throws.
        GaTracker.getInstance().sendEvent(activity, new StringBuilder().append("open-").append(activity.model).toString(), "FloatButton-save", activity.pageName, null);
        activity.saveSettings();
    }
}
