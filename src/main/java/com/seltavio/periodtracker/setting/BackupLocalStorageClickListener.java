/*
 * Handles the local-storage choice in the backup dialog: it logs an analytics event, hands over to
 * the activity's backup-target dialog, and dismisses this dialog.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.BackupRestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;

class BackupLocalStorageClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final BackupRestoreDialog dialog;

    BackupLocalStorageClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity,
                activity.pageName,
                "备份对话框", "点击本地存储", null);
        // The target dialog is requested before this one is dismissed, the same order the other
        // backup listeners use.
        activity.showBackupTargetDialog();
        dialog.dismiss();
    }
}
