/*
 * Dialog click handler that starts a Google Drive backup on the owning BackupActivity, whichever
 * button was pressed.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class RestoreDialogClickListener implements DialogInterface.OnClickListener {

    final BackupActivity backupActivity;

    RestoreDialogClickListener(BackupActivity activity) {
        backupActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        backupActivity.startGoogleDriveBackup();
    }
}
