/*
 * Restore-dialog handler that asks the activity to confirm a Dropbox logout and then closes the
 * dialog, sending no analytics event.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.RestoreDialog;

class BackupLocalRestoreClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final RestoreDialog dialog;

    BackupLocalRestoreClickListener(BackupActivity activity, RestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDropboxLogout();
        dialog.dismiss();
    }
}
