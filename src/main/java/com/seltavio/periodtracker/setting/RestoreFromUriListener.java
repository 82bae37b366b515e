/*
 * Dialog button handler that records a restore event and starts a restore from the stored Uri. It
 * passes a null path and true, then closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.net.Uri;

import com.seltavio.periodtracker.util.GaTracker;

class RestoreFromUriListener implements DialogInterface.OnClickListener {
    final Uri uri;
    final BackupActivity activity;

    RestoreFromUriListener(BackupActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "本地恢复", "云存储", null);
        activity.startUriRestore(null, uri, true);
        dialog.dismiss();
    }
}
