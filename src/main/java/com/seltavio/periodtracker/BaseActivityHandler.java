/*
 * Handler that runs BaseActivity's dialogs and database error recovery, chosen by msg.what.
 * Message 127 shows a bug report dialog and 128 shows a low-memory dialog. Message 124 passes
 * error details to handleDatabaseError. Message 126 shows a progress dialog that cannot be
 * cancelled and starts DatabaseRecoveryTask on a new thread. That task answers with message 125,
 * which dismisses the dialog held in the activity's shared progressDialog field. The exception,
 * path and doSendLog values travel in the message Bundle under those keys.
 */
package com.seltavio.periodtracker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.dialog.MemoryLowDialogHelper;
import com.seltavio.periodtracker.util.CrashReporter;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.AppConfig;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

class BaseActivityHandler extends Handler {
  final BaseActivity activity;

  BaseActivityHandler(BaseActivity activity) {
    super();
    this.activity = activity;
  }


  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 127:
        // The cast expects msg.obj to hold a String path or null.
        String path = (String) msg.obj;
        CrashReporter
                .showBugReportDialog(BaseActivityHandler.this, activity, path);
        break;
      case 128:
        MemoryLowDialogHelper helper = new MemoryLowDialogHelper();
        helper.showMemoryLowDialog(activity, "0", AppConfig.getInstance().date);
        break;
      case 124:
        Bundle pdata = msg.getData();
        String p_err = pdata.getString("exception");
        String p_path = pdata.getString("path");
        boolean p_doSendLog = pdata.getBoolean("doSendLog");
        activity.handleDatabaseError(p_err, p_path, p_doSendLog);
        break;
      case 125:
        // Dismissal is guarded because the dialog may be missing or already hidden. A failure here
        // is logged and printed, and the rest of message 125 is still handled.
        try {
          if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
          }
        } catch (Exception e) {
          GaTracker.getInstance().logError(activity, "BaseActivity", 25, e, "");
          e.printStackTrace();
        }

        Bundle data1 = msg.getData();
        boolean doSendLog1 = data1.getBoolean("doSendLog");
        if (doSendLog1) {
          // Concatenating with "" turns a missing path into the text "null", so both an empty and
          // an absent path become "no auto file".
          String path1 = "" + data1.getString("path");
          if (path1.equals("") || path1.equals("null")) {
            path1 = "no auto file";
          }
          CrashReporter.sendCrashLog(activity,
                  path1 + "\n" + data1.getString("exception"));
        } else {
          // Recovery is recorded in AppState and reported to the activity only when no crash log
          // is requested.
          AppState.getInstance().databaseRecovered = true;
          activity.onDatabaseRecovered();
        }
        break;
      case 126:
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.loding));
        activity.progressDialog.show();
        activity.progressDialog.setCancelable(false);
        Bundle data = msg.getData();
        final String exception = data
                .getString("exception");
        final boolean doSendLog = data
                .getBoolean("doSendLog");
        // The recovery runs on a new thread, and its reply reaches this handler as message 125.
        new Thread(new DatabaseRecoveryTask(activity, data.getString("path"), exception,
                doSendLog)).start();
        break;

      default:
        break;
    }
  }
}
