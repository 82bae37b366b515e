/*
 * Dialog button handler that picks one of two restore actions on the backup activity, based on a
 * flag given at construction.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class ConditionalActionListener implements DialogInterface.OnClickListener {
    final boolean useFlag;
    final BackupActivity activity;

    ConditionalActionListener(BackupActivity activity, boolean useFlag) {
        this.activity = activity;
        this.useFlag = useFlag;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The flag is fixed per instance, so each instance always takes the same branch. Neither
        // branch dismisses the dialog here.
        if (useFlag) {
            activity.startRestoreData();
        } else {
            activity.showRestoreOptions();
        }
    }
}
