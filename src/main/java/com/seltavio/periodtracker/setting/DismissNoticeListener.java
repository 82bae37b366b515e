/*
 * Dialog button handler that dismisses the clicked dialog without touching the backup activity.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class DismissNoticeListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    DismissNoticeListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
