/*
 * Writes a fresh backup into the default backup directory and copies the resulting file into
 * debug.log in the log directory. It then signals the activity's handler with message 21. The
 * string returned by backupToDirectory is used directly as the source file path.
 */
package com.seltavio.periodtracker.setting;

import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class CopyDebugLogTask implements Runnable {

    final BackupActivity activity;

    CopyDebugLogTask(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BackupUtils util = new BackupUtils();
        String backupDir = BackupFileUtil.getInstance().getBackupDir(activity);
        // The final false argument differs from the user-triggered backups, which pass true.
        String fileName = util.backupToDirectory(activity, this, activity.appData,
                activity.appSettings, backupDir, false);

        FileInputStream reader = null;
        FileOutputStream writer = null;
        try {
            File logFile = new File(BackupFileUtil.getInstance().getLogDir(activity) + "/debug.log");
            if (!logFile.exists()) {
                // FileOutputStream would create the file anyway and truncates any existing
                // content, so debug.log always ends up holding only this copy.
                logFile.createNewFile();
            }
            // If the returned string does not name a readable file, this throws
            // FileNotFoundException. That is an IOException, so it is logged below and the copy is
            // skipped.
            reader = new FileInputStream(new File(fileName));
            writer = new FileOutputStream(logFile);

            byte[] buffer = new byte[4096];

            int len;

            // Copies in 4096-byte chunks. read returns -1 at end of file, and only the first len
            // bytes of each chunk are written.
            while ((len = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
            }
        } catch (IOException ex) {
            GaTracker.getInstance().logError(activity, "BackupActivity", 68, ex, "");
            ex.printStackTrace();
        } finally {
            try {
                // The nested finally closes the reader even when flushing or closing the writer
                // throws. A close failure from either stream is logged once by the outer catch.
                try {
                    if (writer != null) {
                        writer.flush();
                        writer.close();
                    }
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
            } catch (IOException ex) {
                GaTracker.getInstance().logError(activity, "BackupActivity", 69, ex, "");
                ex.printStackTrace();
            }
        }
        // Sent whether or not the copy succeeded.
        activity.handler.sendEmptyMessage(21);
    }
}
