/*
 * Dialog button handler that calls startGoogleLogin(false) on the backup activity and does not
 * dismiss the dialog itself.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class DisableSyncListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    DisableSyncListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.startGoogleLogin(false);
    }
}
