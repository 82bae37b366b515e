/*
 * Dialog button handler that dismisses the dialog first and then starts a backup to the default
 * folder, passing true.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ConfirmBackupListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    ConfirmBackupListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startDefaultFolderBackup(true);
    }
}
