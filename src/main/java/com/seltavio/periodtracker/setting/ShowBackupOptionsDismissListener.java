/*
 * Dialog button handler that asks the backup activity to show its backup options and then
 * dismisses the clicked dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ShowBackupOptionsDismissListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    ShowBackupOptionsDismissListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showBackupOptions();
        dialog.dismiss();
    }
}
