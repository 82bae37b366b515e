/*
 * Handles the help choice in the backup dialog. After logging the tap, it opens the backup video
 * page for English, Spanish and Russian and a separate how-to-back-up page for every other
 * language, then dismisses the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.dialog.BackupRestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;

class BackupHelpClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final BackupRestoreDialog dialog;

    BackupHelpClickListener(BackupActivity activity, BackupRestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity,
                activity.pageName,
                "备份对话框", "点击帮助", null);
        // Lower-casing makes the match independent of case, so a code such as "EN" still selects
        // the video page.
        String lang = activity.locale.getLanguage().toLowerCase();
        if (lang.equals("en")
                || lang.equals("es")
                || lang.equals("ru")) {
            Intent homepage = new Intent(activity, AboutBackupVideoActivity.class);
            activity.startActivity(homepage);
        } else {
            Intent homepage = new Intent(activity, HowBackupActivity.class);
            activity.startActivity(homepage);
        }


        dialog.dismiss();
    }
}
