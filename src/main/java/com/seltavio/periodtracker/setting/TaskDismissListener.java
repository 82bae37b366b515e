/*
 * Dialog button handler that shows the backup activity's restore options and afterwards dismisses
 * the clicked dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class TaskDismissListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    TaskDismissListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.showRestoreOptions();
        dialog.dismiss();
    }
}
