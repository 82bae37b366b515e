/*
 * Handles the Google Drive choice in the restore dialog. After logging the tap, it checks the
 * network, then Google Play services, then the stored account name. An empty name opens the
 * account chooser under request code 5, a stored name starts the restore, and each failure shows a
 * restore error. The dialog is dismissed in every case.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.RestoreDialog;
import com.seltavio.periodtracker.googledrive.GoogleDriveHelper;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.NetworkChecker;

class RestoreGoogleDriveClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final RestoreDialog dialog;

    RestoreGoogleDriveClickListener(BackupActivity activity, RestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity,
                activity.pageName,
                "恢复对话框", "点击googledrive", null);
        if (NetworkChecker.isNetworkAvailable(activity)) {
            if (!GoogleDriveHelper.checkGooglePlayServices(activity)) {
                activity.showGooglePlayError();
            } else {
                if (activity.accountName.equals("")) {
                    try {
                        activity.startActivityForResult(activity.getGoogleCredential().newChooseAccountIntent(), 5);
                    } catch (Exception e) {
                        activity.showUnknownRestoreError(209);
                        GaTracker.getInstance().logError(activity, "BackupActivity", 17, e, "");
                        e.printStackTrace();
                    }
                } else {
                    activity.startGoogleDriveRestore();
                }
            }
        } else {
            activity.showNetworkRestoreError(false, 2213);
        }
        dialog.dismiss();
    }
}
