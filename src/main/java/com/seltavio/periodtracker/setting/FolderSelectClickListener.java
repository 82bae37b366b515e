/*
 * Dialog button handler that opens the folder picker screen for a result. The chosen folder comes
 * back to the backup activity's result callback under request code 0.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.content.Intent;

class FolderSelectClickListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    FolderSelectClickListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, FolderSelectActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
