/*
 * Handles the Gmail choice in the backup dialog: it logs an analytics event, starts an email
 * backup with the flag set to true, and dismisses the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.BackupRestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;

class BackupGmailClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final BackupRestoreDialog dialog;

    BackupGmailClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity,
                activity.pageName,
                "备份对话框", "点击gmail", null);
        // The cloud-storage listener makes the same call with false.
        activity.startEmailBackup(true);
        dialog.dismiss();
    }
}
