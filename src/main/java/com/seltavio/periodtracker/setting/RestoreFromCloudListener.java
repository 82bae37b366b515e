/*
 * Dialog button handler that records a restore event and starts a restore from the stored path,
 * with no Uri and false, before dismissing the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class RestoreFromCloudListener implements DialogInterface.OnClickListener {
    final String path;
    final BackupActivity activity;

    RestoreFromCloudListener(BackupActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "本地恢复", "云存储", null);
        activity.startUriRestore(path, null, false);
        dialog.dismiss();
    }
}
