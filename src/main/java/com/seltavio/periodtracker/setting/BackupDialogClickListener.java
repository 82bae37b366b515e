/*
 * Dialog click handler that starts a data restore on the owning BackupActivity; onClick does the
 * same thing whichever button was pressed.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class BackupDialogClickListener implements DialogInterface.OnClickListener {

    final BackupActivity backupActivity;

    BackupDialogClickListener(BackupActivity backupActivity) {
        this.backupActivity = backupActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        backupActivity.startRestoreData();
    }
}
