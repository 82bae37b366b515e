/*
 * Prepares a feedback attachment off the UI thread. It writes a fresh backup through BackupUtils,
 * copies that backup file's bytes over debug.log in the log directory, then posts message 14
 * carrying the feedback text. MainActivityHandler's case 14 dismisses the progress dialog and
 * emails the feedback, so the copy finishes before that message is sent.
 */
package com.seltavio.periodtracker;

import android.os.Message;

import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class LogCopyTask implements Runnable {
    final MainActivity activity;
    final String feedback;
    LogCopyTask(MainActivity activity, String feedback) {
        this.activity = activity;
        this.feedback = feedback;
    }

    @Override
    public void run() {
        String tempDst = null;
        BackupUtils mBackupUtils = new BackupUtils();
        tempDst = mBackupUtils.backupToDirectory(activity, this,
                activity.database, activity.backupHelper, BackupFileUtil.getInstance().getBackupDir(activity), false);
        // debug.log is created if missing and otherwise overwritten from the start, because
        // FileOutputStream opens without append.
        File logFile = new File(BackupFileUtil.getInstance().getLogDir(activity) + "/debug.log");
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            fis = new FileInputStream(new File(tempDst));
            fos = new FileOutputStream(logFile);
            // Copies in 4 KB chunks. read returns -1 at end of file, and each write uses only the
            // bytes actually read, so a final partial chunk is not padded.
            byte[] buffer = new byte[4096];
            int length = 0;
            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            GaTracker.getInstance().logError(activity, "MainActivity",
                    27, e, "");
            e.printStackTrace();
        } finally {
            try {
                // The nested finally closes the input stream even when flushing or closing the
                // output throws.
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            } catch (IOException e) {
                GaTracker.getInstance().logError(activity, "MainActivity",
                        28, e, "");
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 14;
        msg.obj = feedback;
        activity.handler.sendMessage(msg);
    }
}
