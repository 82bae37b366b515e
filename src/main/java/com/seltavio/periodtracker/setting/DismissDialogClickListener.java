/*
 * View click handler that closes the backup-type dialog it was built with. The view that was
 * clicked and the activity are both ignored.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final com.seltavio.periodtracker.dialog.BackupTypeDialog dialog;

    DismissDialogClickListener(BackupActivity activity, com.seltavio.periodtracker.dialog.BackupTypeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
