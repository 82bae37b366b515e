/*
 * Dialog button handler that asks the backup activity to show its restore options and only then
 * dismisses the clicked dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class CloseAfterTaskListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    CloseAfterTaskListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showRestoreOptions();
        dialog.dismiss();
    }
}
