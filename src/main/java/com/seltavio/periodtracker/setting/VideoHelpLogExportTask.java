/*
 * Background job that writes a fresh backup, copies the resulting file over debug.log in the log
 * directory, and then signals the activity's loadHandler with message 0.
 */
package com.seltavio.periodtracker.setting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

class VideoHelpLogExportTask implements Runnable {
    final VideoHelpListActivity activity;

    VideoHelpLogExportTask(VideoHelpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BackupUtils backupUtils = new BackupUtils();
        String appFilePath = null;
        // Unlike BackupEmailTask, it backs up the AppSettings dateUtil and noteDb values and
        // passes false as the last flag; the returned string is used as the backup file's path.
        appFilePath = backupUtils.backupToDirectory(activity, this,
                AppSettings.dateUtil, AppSettings.noteDb, BackupFileUtil
                        .getInstance().getBackupDir(activity), false);

        File logFile = new File(BackupFileUtil.getInstance().getLogDir(activity) + "/debug.log");

        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            fis = new FileInputStream(new File(appFilePath));
            // Without append mode, FileOutputStream truncates any earlier debug.log, so the file
            // holds only the latest backup's bytes.
            fos = new FileOutputStream(logFile);

            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1 at end of file.
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Copy errors are logged with code 1 and close errors with code 2; neither one stops
            // the completion message.
            GaTracker.getInstance().logError(activity, "VideoHelpListActivity", 1,
                    e, "");
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                GaTracker.getInstance().logError(activity, "VideoHelpListActivity", 2,
                        e, "");
                e.printStackTrace();
            }
        }
        // Sent whether or not the copy succeeded.
        activity.loadHandler.sendEmptyMessage(0);
    }

}
