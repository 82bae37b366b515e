/*
 * Confirm button of the delete dialog: sets the pill's notification switch to 2, logs the
 * deletion, removes the pill through PillManager and rebuilds the list.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.util.GaTracker;

class ReminderPillDeleteListener implements DialogInterface.OnClickListener {
    final ReminderActivity activity;
    final Pill pill;

    ReminderPillDeleteListener(ReminderActivity activity, Pill pill) {
        this.activity = activity;
        this.pill = pill;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The switch value is changed on the same object that is handed to deletePill, so the
        // delete call receives it.
        pill.setNotificationSwitch(2);
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "删除提醒", "", null);
        AppSettings.PillManager.deletePill(activity, pill);
        activity.refreshReminders();
    }
}
