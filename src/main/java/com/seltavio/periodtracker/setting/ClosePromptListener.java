/*
 * Dialog button handler that simply dismisses the clicked dialog and never calls into the
 * activity.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ClosePromptListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    ClosePromptListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
