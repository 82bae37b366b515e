/*
 * Background job that exports history through HistoryExporter, using AppSettings' shared note
 * database and date helper along with the activity's locale and handler. It then posts the
 * returned file path to the activity's handler as message 3.
 */
package com.seltavio.periodtracker;

import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.HistoryExporter;

class DataExportTask implements Runnable {
  final SettingActivity activity;

  DataExportTask(SettingActivity activity) {
    this.activity = activity;
  }


  public void run() {
    // get filepath
    HistoryExporter he = new HistoryExporter();
    String filepath = he.exportHistory(activity, AppSettings.noteDb,
            AppSettings.dateUtil, activity.locale, activity.handler);
    Message msg = Message.obtain();
    msg.what = 3;
    msg.obj = filepath;
    activity.handler.sendMessage(msg);
  }
}
