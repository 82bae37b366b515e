/*
 * Background job that writes a backup into the backup directory and posts the outcome to the
 * activity's handler as message 1.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

class BackupEmailTask implements Runnable {

    final BackupActivity activity;
    final boolean toEmail;

    BackupEmailTask(BackupActivity activity, boolean toEmail) {
        this.activity = activity;
        this.toEmail = toEmail;
    }

    @Override
    public void run() {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "备份至email", "开始备份", null);
        String result = new BackupUtils().backupToDirectory(activity, this,
                activity.appData, activity.appSettings, BackupFileUtil
                        .getInstance().getBackupDir(activity), true);
        Message msg = Message.obtain();
        // The raw result string travels in obj for every outcome.
        msg.obj = result;
        msg.what = 1;
        // Known failure results map to arg1 codes, e.g. "ENOSPC" gives 8, "ENOENT" 11, "EROFS" 9,
        // "UNKNOWN" 2; any other result counts as success with arg1 1.
        if (result.equals("ENOSPC")) {
            msg.arg1 = 8;
        } else if (result.equals("ENOENT")) {
            msg.arg1 = 11;
        } else if (result.equals("EROFS")) {
            msg.arg1 = 9;
        } else if (result.equals("UNKNOWN")) {
            msg.arg1 = 2;
        } else {
            msg.arg1 = 1;
            // Only on success does arg2 tell the receiver the target: 0 for email, 1 for local.
            if (toEmail) {
                //备份到email
                msg.arg2 = 0;
            } else {
                //备份到本地
                msg.arg2 = 1;
            }
        }
        activity.handler.sendMessage(msg);
    }
}
