/*
 * Positive-button handler for the backup reminder. It opens BackupActivity with extra type 2,
 * records in AppSettings that the backup prompt was seen, and sends an analytics event tagged with
 * the activity's page name.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.setting.BackupActivity;
import com.seltavio.periodtracker.util.GaTracker;

class BackupClickListener implements DialogInterface.OnClickListener {
    final BackupReminderDialog owner;
    final BaseActivity activity;
    BackupClickListener(final BackupReminderDialog owner, final BaseActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        Intent i = new Intent(activity, BackupActivity.class);
        i.putExtra("type", 2);
        activity.startActivity(i);
        // This runs right after the launch, so the flag is set whether or not the user completes a
        // backup.
        AppSettings.markBackupPrompted(activity);
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "点击日历", "", null);
    }
}
