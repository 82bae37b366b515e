/*
 * Dialog button listener that logs the Dropbox logout, unlinks Dropbox through the activity's
 * helper, and refreshes the activity's item list afterwards.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class DropboxUnlinkClickListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    DropboxUnlinkClickListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName,
                "点击注销dropbox",
                "", null);
        activity.dropboxHelper.logout();
        activity.refreshItemList();
    }
}
