/*
 * Handles a tap on the backup dialog's cancel view: it asks the backup activity to confirm a
 * Google Drive logout, then dismisses the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.BackupRestoreDialog;

class BackupCancelClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final BackupRestoreDialog dialog;
    BackupCancelClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.confirmGoogleDriveLogout();
        dialog.dismiss();
    }
}
