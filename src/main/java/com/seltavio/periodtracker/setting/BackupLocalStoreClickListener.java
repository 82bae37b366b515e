/*
 * Restore-dialog handler for the local storage option: it logs an analytics event, asks the
 * activity to run its backup loading task, and closes the dialog right after.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.dialog.RestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;

class BackupLocalStoreClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final com.seltavio.periodtracker.dialog.RestoreDialog dialog;

    BackupLocalStoreClickListener(BackupActivity activity, RestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "恢复对话框", "点击本地存储", null);
        activity.runLoadTask();
        dialog.dismiss();
    }
}
