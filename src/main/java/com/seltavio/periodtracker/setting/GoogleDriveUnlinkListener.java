/*
 * Handles the confirm click for unlinking Google Drive. It logs an analytics event, clears the
 * account name both on the activity and in stored settings, then refreshes the list.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

class GoogleDriveUnlinkListener implements DialogInterface.OnClickListener {

    final BackupActivity backupActivity;

    GoogleDriveUnlinkListener(BackupActivity backupActivity) {
        this.backupActivity = backupActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(backupActivity, backupActivity.pageName, "点击注销googledrive", "", null);
        backupActivity.accountName = "";
        AppSettings.setGoogleAccount(backupActivity, backupActivity.accountName);
        // The refresh comes after the account is cleared, so the rebuilt list shows the unlinked
        // state.
        backupActivity.refreshItemList();
    }
}
