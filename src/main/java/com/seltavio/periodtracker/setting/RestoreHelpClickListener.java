/*
 * Handles the help choice in the restore dialog. After logging the tap, it opens the backup video
 * page for English, Spanish and Russian and the how-to-restore page for any other language, then
 * dismisses the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.dialog.RestoreDialog;
import com.seltavio.periodtracker.util.GaTracker;

class RestoreHelpClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final RestoreDialog dialog;

    RestoreHelpClickListener(BackupActivity activity, RestoreDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity,
                activity.pageName,
                "恢复对话框", "点击帮助", null);

        String lang = activity.locale.getLanguage().toLowerCase();
        if (lang.equals("en")
                || lang.equals("es")
                || lang.equals("ru")) {
            Intent homepage = new Intent(activity, AboutBackupVideoActivity.class);
            activity.startActivity(homepage);

        } else {
            Intent homepage = new Intent(activity, HowRestoreActivity.class);
            // Only the how-to-restore branch passes the type extra of 1; the video page is started
            // without it.
            homepage.putExtra("type", 1);
            activity.startActivity(homepage);
        }
        dialog.dismiss();
    }
}
