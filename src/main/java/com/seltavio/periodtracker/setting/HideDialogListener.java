/*
 * Dialog button handler that dismisses the clicked dialog and leaves the backup activity
 * unchanged.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class HideDialogListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    HideDialogListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
