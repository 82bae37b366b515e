/*
 * Handles the Google Drive choice in the backup dialog. After logging the tap, it checks the
 * network, then Google Play services, then whether an account name is stored. Each failed check
 * shows its own error. An empty name opens the account chooser, and a stored name starts the
 * backup at once. The dialog is dismissed in every case.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.seltavio.periodtracker.dialog.BackupRestoreDialog;
import com.seltavio.periodtracker.googledrive.GoogleDriveHelper;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.NetworkChecker;

class BackupGoogleDriveClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final BackupRestoreDialog dialog;
    BackupGoogleDriveClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity,
                activity.pageName,
                "备份对话框", "点击googledrive", null);
        if (NetworkChecker.isNetworkAvailable(activity)) {
            if (!GoogleDriveHelper.checkGooglePlayServices(activity)) {
                activity.showGooglePlayError();
            } else {
                // An empty account name means no account is chosen yet, so the chooser opens and
                // its result returns to the activity under request code 5.
                if (activity.accountName.equals("")) {
                    try {
                        activity.startActivityForResult(activity.getGoogleCredential().newChooseAccountIntent(), 5);
                    } catch (ActivityNotFoundException e) {
                        // Only a missing chooser activity is caught here; it shows backup error
                        // 1209 and is logged with code 19.
                        activity.showUnknownBackupError(1209);
                        GaTracker.getInstance().logError(activity, "BackupActivity", 19, e, "");
                        e.printStackTrace();
                    }
                } else {
                    activity.startGoogleDriveBackup();
                }
            }
        } else {
            activity.showNetworkBackupError(1213);
        }
        dialog.dismiss();
    }
}
