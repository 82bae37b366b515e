/*
 * Dialog button handler that displays the activity's loading progress first and then dismisses the
 * clicked dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ShowLoadingDismissListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    ShowLoadingDismissListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.showLoadingProgress();
        dialog.dismiss();

    }
}
