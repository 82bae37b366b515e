/*
 * Handles the close view in the restore dialog: it asks the backup activity to confirm a Google
 * Drive logout, then dismisses the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.RestoreDialog;

class RestoreDialogCloseListener implements View.OnClickListener {
    final BackupActivity activity;
    final RestoreDialog dialog;

    RestoreDialogCloseListener(BackupActivity activity, RestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.confirmGoogleDriveLogout();
        dialog.dismiss();
    }
}
