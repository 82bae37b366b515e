/*
 * Positive button of the overwrite confirmation: logs the restore click, asks the owning
 * CloudRestoreDialog to start the background restore with the stored URI and handler, then
 * dismisses the dialog.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.util.GaTracker;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final CloudRestoreDialog owner;
    final MainActivity activity;
    final Uri uri;
    final Handler handler;
    RestoreConfirmListener(CloudRestoreDialog dialog, MainActivity main, Uri paramUri, Handler paramHandler) {
        owner = dialog;
        activity = main;
        uri = paramUri;
        handler = paramHandler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "点击pc文件打开pc", "点击恢复", null);
        // The restore thread is started before dismissal, so message 5 is already queued when the
        // dialog closes.
        owner.startRestoreThread(activity, uri, handler);
        dialog.dismiss();
    }
}
