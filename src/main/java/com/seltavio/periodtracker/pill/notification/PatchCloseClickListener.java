package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

/**
 * Close box of the patch screen: turns the reminder off, clears the stored reminder of this
 * pill, then leaves through updateReminderViews.
 */
class PatchCloseClickListener implements View.OnClickListener {
    final PatchSetDaysActivity activity;

    PatchCloseClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeCheckBox.setChecked(false);
        AppSettings.PillManager.clearReminder(activity, activity.pillId, 0);
        activity.updateReminderViews();
    }
}
