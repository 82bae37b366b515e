/*
 * Restore-dialog handler for the cloud storage option: it logs an analytics event and opens the
 * system content picker for any file type under request code 4.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.dialog.RestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;

class BackupCloudClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final RestoreDialog dialog;

    BackupCloudClickListener(BackupActivity activity, RestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "恢复对话框", "点击云存储", null);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        activity.startActivityForResult(intent, 4);
        // The dialog closes as soon as the picker launches; the chosen file comes back later
        // through the activity's result callback.
        dialog.dismiss();
    }
}
