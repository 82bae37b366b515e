/*
 * Dialog button handler that asks the backup activity to show its loading progress and then
 * dismisses the clicked dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class LoadingProgressDismissListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    LoadingProgressDismissListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.showLoadingProgress();
        dialog.dismiss();
    }
}
