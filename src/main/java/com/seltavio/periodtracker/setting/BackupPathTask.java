/*
 * Runnable that finds the latest backup file path and posts it to the activity's handler as
 * message 8, with the path under the key "path".
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.os.Message;

import com.seltavio.periodtracker.util.BackupFileFinder;

class BackupPathTask implements Runnable{
    final BackupActivity activity;

    BackupPathTask(BackupActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        BackupFileFinder backupFileFinder = new BackupFileFinder();
        String path = backupFileFinder.findLatestBackupPath(activity);

        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString("path", path);
        msg.setData(data);

        msg.what = 8;
        // Posting through the handler delivers the result on the handler's thread rather than on
        // the thread running this task.
        activity.handler.sendMessage(msg);
    }
}
