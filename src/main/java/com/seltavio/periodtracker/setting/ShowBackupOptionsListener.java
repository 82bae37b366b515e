/*
 * Dialog button handler that calls showBackupOptions on the backup activity and does not dismiss
 * the dialog itself.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ShowBackupOptionsListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    ShowBackupOptionsListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showBackupOptions();
    }
}
