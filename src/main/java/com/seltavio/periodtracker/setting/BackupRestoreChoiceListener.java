/*
 * Listener for the choice of restore method for a given local backup path.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class BackupRestoreChoiceListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;
    final String path;

    BackupRestoreChoiceListener(BackupActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 restores that path straight away and then logs it as an automatic restore; item 1
        // only calls scanBackupFiles and logs nothing; any other index does nothing.
        switch (which) {
            case 0:
                // automatic recovery
                activity.startUriRestore(path, null, false);
                GaTracker.getInstance().sendEvent(activity, activity.pageName, "恢复方式", "本地_自动恢复", null);
                break;
            case 1:
                // manually select recovery
                activity.scanBackupFiles();
                break;
        }
    }
}
