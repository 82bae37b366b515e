/*
 * Handles the Dropbox choice in the backup dialog. After logging the tap, it starts a Dropbox
 * backup when the network is up and an account is linked. It starts the Dropbox login when no
 * account is linked, and shows network error 1313 when there is no network. The dialog is
 * dismissed in every case.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.BackupRestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.NetworkChecker;

class BackupDropboxClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final BackupRestoreDialog dialog;

    BackupDropboxClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity,
                activity.pageName,
                "备份对话框", "点击dropbox",
                null);
        if (NetworkChecker.isNetworkAvailable(activity)) {
            if (activity.dropboxHelper.isLinked()) {
                activity.startDropboxBackup();
            } else {
                // The busy flag is set only on the login path, before login starts, and not before
                // a direct backup.
                activity.isBusy = true;
                activity.dropboxHelper.startLogin();
            }
        } else {
            activity.showNetworkBackupError(1313);
        }
        dialog.dismiss();
    }
}
