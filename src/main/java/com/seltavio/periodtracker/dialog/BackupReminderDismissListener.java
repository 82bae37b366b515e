/*
 * Handles a button click on the backup reminder dialog. It first records in app settings that the
 * reminder was dismissed, then closes the dialog, and it logs any exception from dismissing
 * instead of letting it propagate.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

class BackupReminderDismissListener implements DialogInterface.OnClickListener {

    final BackupReminderDialog parentDialog;
    final BaseActivity activity;

    BackupReminderDismissListener(BackupReminderDialog parentDialog, BaseActivity activity) {
        this.parentDialog = parentDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dismissal is saved before dismiss is called, so the setting is kept even if
        // dismissing throws.
        AppSettings.setBackupReminderDismissed(activity);
        try {
            dialogInterface.dismiss();
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "BackupReminder", 0, e, "");
            e.printStackTrace();
        }
    }
}
