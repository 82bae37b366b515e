/*
 * Background job that collects backup files and reports to the activity's handler as message 4:
 * arg1 0 with the map in obj on success, and arg1 1 with no obj on failure.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.GaTracker;

class BackupLoadTask implements Runnable {
    final BackupActivity activity;

    BackupLoadTask(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            LinkedHashMap<String, ArrayList<String>> data = BackupFileUtil
                    .getInstance().getBackupFiles(activity, activity.handler, 5);
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = 0;
            msg.obj = data;
            activity.handler.sendMessage(msg);
        } catch (StackOverflowError e) {
            GaTracker.getInstance().logError(activity, "BackupActivity", 15, e, "");
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = 1;
            activity.handler.sendMessage(msg);
        }
    }
}
