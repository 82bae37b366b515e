/*
 * Dialog button listener whose onClick runs no code, leaving only whatever the dialog itself does
 * on a button press.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ReminderNoOpClickListener implements DialogInterface.OnClickListener {
    final ReminderActivity activity;

    ReminderNoOpClickListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
