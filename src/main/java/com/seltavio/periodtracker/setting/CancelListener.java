/*
 * Refreshes the backup activity's item list whenever the dialog it is attached to is cancelled.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final BackupActivity activity;

    CancelListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.refreshItemList();
    }
}
