/*
 * Closes its dialog, then calls openCycleSetDays(4). This is the same value the ovulation reminder
 * switch passes when turned on and clears when turned off.
 */
package com.seltavio.periodtracker.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ReminderOption4ClickListener implements View.OnClickListener {
    final ReminderActivity activity;
    final AlertDialog dialog;

    ReminderOption4ClickListener(ReminderActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.openCycleSetDays(4);
    }
}
