/*
 * Backs up the app data and settings into a caller-chosen directory. The outcome is posted to the
 * activity's handler as a message with what = 2 and a code in arg1.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

class BackupToPathTask implements Runnable {
    final String path;
    final BackupActivity activity;

    BackupToPathTask(BackupActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "备份至本地", "开始备份", null);
        BackupUtils util = new BackupUtils();
        String result = util.backupToDirectory(activity, this, activity.appData, activity.appSettings, path, true);
        Message msg = Message.obtain();
        msg.what = 2;
        // Known error strings map to fixed arg1 codes. For example, "ENOENT" gives arg1 11 with no
        // obj. Any unrecognised string counts as success, with arg1 1 and the string in obj.
        if (result.equals("ENOSPC")) {
            msg.arg1 = 8;
        } else if (result.equals("ENOENT")) {
            msg.arg1 = 11;
        } else if (result.equals("EROFS")) {
            msg.arg1 = 9;
            // Unlike the other error cases, EROFS also carries the raw result string.
            msg.obj = result;
        } else if (result.equals("UNKNOWN")) {
            msg.arg1 = 2;
        } else {
            msg.arg1 = 1;
            msg.obj = result;
        }
        activity.handler.sendMessage(msg);
    }
}
