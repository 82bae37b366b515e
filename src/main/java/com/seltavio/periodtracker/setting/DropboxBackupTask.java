/*
 * Runnable that backs the app database up to a local backup directory, uploads that file to
 * Dropbox, and reports the outcome to the activity's handler. A failed local step returns a marker
 * string, which becomes message 9 with a code in arg1. The upload result then selects either
 * message 14 or message 9 with a different code.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dropbox.DropboxBackup;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

class DropboxBackupTask implements Runnable{
    final BackupActivity activity;
    DropboxBackupTask(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GaTracker.getInstance().sendEvent(activity,
                activity.pageName,
                "备份至Dropbox", "开始备份",
                null);
        BackupUtils backupUtils = new BackupUtils();
        String directory = BackupFileUtil.getInstance().getBackupDirFor(activity);
        // The returned string is either one of the markers ENOSPC, ENOENT, EROFS or UNKNOWN
        // checked below, or otherwise the path of the file to upload.
        String outputFile = backupUtils.backupToDirectory(activity, this, AppSettings.DB_PATH,
                AppSettings.DB_NAME, directory, true);

        // One message object serves every message-9 outcome and only arg1 differs: ENOSPC sends 8,
        // ENOENT 11, EROFS 9 and UNKNOWN 2.
        Message msg = Message.obtain();
        msg.what = 9;
        if (outputFile.equals("ENOSPC")) {
            msg.arg1 = 8;
            activity.handler.sendMessage(msg);
        } else if (outputFile.equals("ENOENT")) {
            msg.arg1 = 11;
            activity.handler.sendMessage(msg);
        } else if (outputFile.equals("EROFS")) {
            msg.arg1 = 9;
            activity.handler.sendMessage(msg);
        } else if (outputFile.equals("UNKNOWN")) {
            msg.arg1 = 2;
            activity.handler.sendMessage(msg);
        } else {

            // The upload result decides the rest: a null result sends arg1 5, and a non-null
            // result is compared as a string below.
            String ret = DropboxBackup.backupToDropbox(activity, activity.dropboxHelper.getApi(), outputFile);
            if (ret != null) {
                // The literal text "null" is a separate case from a real null and sends the empty
                // message 14. ENOSPC from the upload sends arg1 10, and any other string sends
                // arg1 1.
                if (ret.equals("null")) {
                    activity.handler.sendEmptyMessage(14);
                } else if (ret.equals("ENOSPC")) {
                    msg.arg1 = 10;
                    activity.handler.sendMessage(msg);
                } else {
                    msg.arg1 = 1;
                    activity.handler.sendMessage(msg);
                }
            } else {
                msg.arg1 = 5;
                activity.handler.sendMessage(msg);
            }
        }
    }
}
