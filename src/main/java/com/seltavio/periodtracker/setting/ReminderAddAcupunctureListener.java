/*
 * Chooser option that closes the dialog, creates a pill of type 9 and opens the days setup for it
 * with 0 and true, then reports the choice.
 */
package com.seltavio.periodtracker.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.util.GaTracker;

class ReminderAddAcupunctureListener implements View.OnClickListener {
    final ReminderActivity activity;
    final AlertDialog dialog;

    ReminderAddAcupunctureListener(ReminderActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first so the chooser is closed before the next screen opens.
        dialog.dismiss();
        Pill pill = activity.createPill(9);
        activity.openSetDaysActivity(pill, 0, true);
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "选择添加避孕针", "", null);
    }
}
