/*
 * Clears the saved reminder for the current pill, unchecks the close box, then redraws the
 * reminder views.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class ClearReminderClickListener implements View.OnClickListener {
    final InjectionSetDaysActivity activity;

    ClearReminderClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeCheckBox.setChecked(false);
        AppSettings.PillManager.clearReminder(activity, activity.pillId, 0);
        // Called after the clear so the views show the reminder as removed.
        activity.updateReminderViews();
    }
}
