/*
 * Background job that makes a backup with BackupUtils into the backup directory and copies the
 * resulting file to debug.log in the log directory. It then sends empty message 0 to the
 * activity's handler. Copy failures are logged through GaTracker and printed, and message 0 is
 * sent whether or not the copy succeeded.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class DebugLogExportTask implements Runnable {
  final SettingActivity activity;

  DebugLogExportTask(SettingActivity activity) {
    this.activity = activity;
  }


  public void run() {
    String path = new BackupUtils().backupToDirectory(activity, this,
            AppSettings.noteDb, AppSettings.dateUtil,
            BackupFileUtil.getInstance()
                    .getBackupDir(activity), false);

    File des = new File(BackupFileUtil.getInstance().getLogDir(activity) + "/debug.log");
    FileInputStream fis = null;
    FileOutputStream fos = null;
    try {
      if (!des.exists()) {
        des.createNewFile();
      }
      File outFile = new File(path);
      fis = new FileInputStream(outFile);
      // FileOutputStream opened without append mode replaces any earlier debug.log content.
      fos = new FileOutputStream(des);

      // The loop writes only len bytes on each pass because the last read can return fewer than
      // 4096.
      byte[] buf = new byte[4096];
      int len;
      while ((len = fis.read(buf)) != -1) {
        fos.write(buf, 0, len);
      }
    } catch (IOException e) {
      GaTracker.getInstance().logError(activity, "SettingActivity", 9, e, "");
      e.printStackTrace();
    } finally {
      // The nested finally closes fis even when flushing or closing fos throws, and either failure
      // is logged under code 10.
      try {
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
        GaTracker.getInstance().logError(activity, "SettingActivity", 10, e, "");
        e.printStackTrace();
      }
    }

    activity.handler.sendEmptyMessage(0);
  }
}
