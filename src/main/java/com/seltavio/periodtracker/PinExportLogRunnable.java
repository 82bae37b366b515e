/*
 * Background task that backs up the data to the export directory and copies the backup file over
 * debug.log in the log directory. It then posts that log's path to the activity's handler as
 * message 2, which PinHandler passes on to send an email with the file.
 */
package com.seltavio.periodtracker;

import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class PinExportLogRunnable implements Runnable {
    final PinActivity activity;

    PinExportLogRunnable(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BackupUtils backupUtils = new BackupUtils();
        // The returned path names the written backup file, which is the source of the copy below.
        String path = backupUtils.backupToDirectory(activity, this,
                AppSettings.dateUtil, AppSettings.dbName, BackupFileUtil.getInstance().getExportDir(activity), false);

        File exportLog = new File(BackupFileUtil.getInstance().getLogDir(activity)+"/debug.log");
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // The target is created if absent; opening a FileOutputStream on an existing log
            // truncates it, so the copy replaces the old content.
            if (!exportLog.exists()) {
                exportLog.createNewFile();
            }

            in = new FileInputStream(new File(path));
            out = new FileOutputStream(exportLog);
            // Copies in 4 KB chunks, writing only the len bytes that each read returned.
            byte[] b = new byte[1024 * 4];
            int len = 0;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            out.flush();
            out.close();
            in.close();
        } catch (IOException e) {
            GaTracker.getInstance().logError(activity, "PinActivity", 8, e, "");
            e.printStackTrace();
        } finally {
            // Covers the exception path; for streams already closed in the try, a second close
            // does nothing.
            closeQuietly(out);
            closeQuietly(in);
        }

        // The message is sent even after an IOException, so the handler always receives the log
        // path.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = exportLog.getAbsolutePath();
        activity.handler.sendMessage(msg);
    }

    /**
     * Closes a stream, skipping null and printing a close error instead of throwing it.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
