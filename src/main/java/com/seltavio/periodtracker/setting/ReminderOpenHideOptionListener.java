/*
 * Dialog button listener that starts ShowHideOptionActivity from the reminder screen, whichever
 * button was pressed.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.content.Intent;

class ReminderOpenHideOptionListener implements DialogInterface.OnClickListener {
    final ReminderActivity activity;

    ReminderOpenHideOptionListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The reminder activity is not finished, so it stays beneath the new screen.
        Intent i = new Intent(this.activity, ShowHideOptionActivity.class);
        this.activity.startActivity(i);
    }
}
