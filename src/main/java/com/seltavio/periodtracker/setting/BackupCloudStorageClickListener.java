/*
 * Handles the cloud-storage choice in the backup dialog: it logs an analytics event, starts an
 * email backup with the flag set to false, and dismisses the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.BackupRestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;

class BackupCloudStorageClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final BackupRestoreDialog dialog;
    BackupCloudStorageClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity,
                activity.pageName,
                "备份对话框", "点击云存储", null);
        // The Gmail listener makes this same call with true, so the flag alone tells the two
        // choices apart.
        activity.startEmailBackup(false);
        dialog.dismiss();
    }
}
