/*
 * Background job started by BaseActivityHandler for message 126. It checks the database, restores
 * it from a backup file and records the outcome as an analytics event. It then reports back with
 * message 125, whose Bundle carries the original exception and doSendLog unchanged. The path is
 * sent as result#path, so a result of 3 with a null path gives "3#null".
 */
package com.seltavio.periodtracker;

import android.os.Bundle;
import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.GaTracker;

class DatabaseRecoveryTask implements Runnable {
  final BaseActivity activity;

  final String path;

  final String exception;

  final boolean doSendLog;

  DatabaseRecoveryTask(BaseActivity activity, String path, String exception, boolean doSendLog) {
    this.activity = activity;
    this.path = path;
    this.exception = exception;
    this.doSendLog = doSendLog;
  }


  public void run() {
    AppSettings.dateUtil.checkDatabase(activity);

    BackupFileFinder finder = new BackupFileFinder();
    // Without a given path (the automatic recovery, message 126) the newest automatic backup is
    // used; the finder returns null when there is none.
    String path = this.path != null ? this.path : finder.findLatestBackupPath(activity);
    int result = finder.restoreFromFile(activity, this, AppSettings.dateUtil, path);
    // A result of 0 counts as success, and any other code is appended to the failure label.
    if (result == 0) {
      GaTracker.getInstance().sendEvent(activity, "数据库异常", "自动恢复", "结果:成功", null);
    } else {
      GaTracker.getInstance().sendEvent(activity, "数据库异常", "自动恢复", "结果:失败" + result, null);
    }
    Message msg = Message.obtain();
    Bundle data = new Bundle();
    data.putString("exception", exception);
    data.putBoolean("doSendLog", doSendLog);
    data.putString("path", result + "#" + path);
    msg.setData(data);
    msg.what = 125;
    activity.baseHandler.sendMessage(msg);
  }
}
