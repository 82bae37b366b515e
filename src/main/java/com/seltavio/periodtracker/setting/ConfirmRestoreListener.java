/*
 * Dialog button handler that closes the dialog and then calls startDefaultFolderBackup(true) on
 * the backup activity.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ConfirmRestoreListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    ConfirmRestoreListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startDefaultFolderBackup(true);
    }
}
