/*
 * Handles the secondary view in the backup dialog: it asks the backup activity to confirm a
 * Dropbox logout, then dismisses the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.BackupRestoreDialog;

class BackupSecondaryClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final BackupRestoreDialog dialog;

    BackupSecondaryClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDropboxLogout();
        dialog.dismiss();
    }
}
