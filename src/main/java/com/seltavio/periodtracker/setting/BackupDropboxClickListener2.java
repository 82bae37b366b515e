/*
 * Restore-dialog handler for the Dropbox option: after logging an analytics event it takes one of
 * three paths, and then always closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.RestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.NetworkChecker;

class BackupDropboxClickListener2 implements View.OnClickListener {
    final BackupActivity activity;
    final RestoreDialog dialog;

    BackupDropboxClickListener2(BackupActivity activity, RestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "恢复对话框", "点击dropbox", null);
        if (NetworkChecker.isNetworkAvailable(activity)) {
            // With a network and an already linked account the restore starts at once; otherwise
            // isBusy is set before the login flow starts.
            if (activity.dropboxHelper.isLinked()) {
                activity.startDropboxRestore();
            } else {
                activity.isBusy = true;
                activity.dropboxHelper.startLogin();
            }
        } else {
            // Without a network only the error is shown, so neither a restore nor a login runs.
            activity.showNetworkRestoreError(false, 2313);
        }
        dialog.dismiss();
    }
}
