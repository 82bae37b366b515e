/*
 * Dialog button handler that shows the activity's loading progress and then dismisses the clicked
 * dialog, in that order.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ConfirmLoadingDismissListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    ConfirmLoadingDismissListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.showLoadingProgress();
        dialog.dismiss();
    }
}
