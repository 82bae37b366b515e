/*
 * Restore-dialog handler for the Gmail option: it logs an analytics event, opens
 * HowRestoreActivity with the extra "type" set to 2, and closes the dialog; no restore is started
 * here.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.dialog.RestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;

class BackupGmailClickListener2 implements View.OnClickListener {
    final BackupActivity activity;
    final RestoreDialog dialog;

    BackupGmailClickListener2(BackupActivity activity, RestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "恢复对话框", "点击gmail", null);
        Intent intent = new Intent(activity, HowRestoreActivity.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
