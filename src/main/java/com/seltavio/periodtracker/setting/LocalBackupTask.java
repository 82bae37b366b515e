/*
 * Backs up the app data and settings into the default backup directory. The outcome is reported to
 * the activity's handler as a message with what = 2 and a code in arg1.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.os.Message;

import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

class LocalBackupTask implements Runnable {
    final boolean useGd;
    final BackupActivity activity;

    LocalBackupTask(BackupActivity activity, boolean useGd) {
        this.activity = activity;
        this.useGd = useGd;
    }

    @Override
    public void run() {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "备份至本地", "开始备份", null);
        BackupUtils util = new BackupUtils();
        String result = util.backupToDirectory(activity, this, activity.appData,
                activity.appSettings, BackupFileUtil.getInstance().getBackupDir(activity), true);
        Message msg = Message.obtain();
        msg.what = 2;
        // Known error strings map to fixed arg1 codes. For example, "ENOSPC" gives arg1 8 with no
        // obj, and "EROFS" gives arg1 9 with the string in obj.
        if (result.equals("ENOSPC")) {
            msg.arg1 = 8;
        } else if (result.equals("ENOENT")) {
            msg.arg1 = 11;
        } else if (result.equals("EROFS")) {
            msg.arg1 = 9;
            msg.obj = result;
        } else if (result.equals("UNKNOWN")) {
            msg.arg1 = 2;
        } else {
            // Any unrecognised result counts as success. It carries the string in obj, plus a
            // Bundle whose needUseGd entry holds the constructor flag. Only this branch attaches
            // that Bundle.
            msg.arg1 = 1;
            msg.obj = result;
            Bundle data = new Bundle();
            data.putBoolean("needUseGd", useGd);
            msg.setData(data);
        }
        activity.handler.sendMessage(msg);
    }
}
