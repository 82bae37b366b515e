/*
 * Turns database exceptions into handler messages and lets the user mail a crash log.
 * handleDatabaseException posts code 128 for a full disk, or code 127 with a formatted stack
 * trace. showBugReportDialog shows a dialog whose send and cancel listeners either post code 126
 * with the log for recognized database errors or open a mail intent through sendCrashLog.
 * AppState.dbFull works as a gate: it is set while a report is in progress, so further exceptions
 * are ignored, and either listener clears it.
 */
package com.seltavio.periodtracker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

public class CrashReporter {

    /**
     * 将Exception打印的堆栈形式转换成String
     * exception: [类名:错误信息]
     * at [class:method(fileName:lineNumber)]
     * ...
     * @param exception
     * @return
     */
    private static String buildStackTrace(Exception exception) {
        // The first line is the exception's class and message, then one "at
        // class.method(file:line)" line per frame; only this exception's own frames are included.
        StringBuffer stackTrace = new StringBuffer();
        StackTraceElement[] t = exception.getStackTrace();
        stackTrace.append(exception.getClass().getName() + ":" + exception.getMessage()).append("\n");
        for (StackTraceElement s : t) {
            stackTrace.append("at " + s.getClassName() + "." + s.getMethodName() + "(" + s.getFileName() + ":" + s.getLineNumber() + ")" + "\n");
        }
        return stackTrace.toString()+"";
    }

    /**
     * 处理数据库异常
     * @param pActivity
     * @param handler
     * @param e
     */
    public static void handleDatabaseException(BaseActivity pActivity, Handler handler, Exception e) {
        // Reports are dropped when there is no handler, the activity is not resumed, or dbFull
        // already marks a report in progress, so repeated failures post no further messages.
        if (handler == null) {
            return;
        }
        if (!pActivity.isResumed) {
            return;
        }
        if (AppState.getInstance().dbFull) {
            return;
        }
        // Appending "" turns a null message into the text "null", so contains never receives null.
        // A full disk sets dbFull and resetRequired and posts the bare code 128; other errors post
        // 127 with the stack trace as obj.
        if ((e.getMessage() + "").contains("database or disk is full")) {
            AppState.getInstance().dbFull = true;
            AppState.getInstance().resetRequired = true;
            handler.sendEmptyMessage(128);
        } else {

            Message msg = Message.obtain();
            msg.what = 127;
            msg.obj = buildStackTrace(e);
            handler.sendMessage(msg);
        }
    }

    /**
     * 处理数据库异常，发送log
     * @param pActivity
     * @param pExceptionLog
     */
    public static void sendCrashLog(Context pActivity, String pExceptionLog) {
        StringBuffer sbuffer = new StringBuffer();
        // The mail body is the device info from CrashInfoHelper, a newline, then the log.
        sbuffer.append(CrashInfoHelper.getInstance(pActivity).getDeviceInfo(pActivity));
        sbuffer.append("\n");
        sbuffer.append(pExceptionLog);
        sbuffer.append("\n");
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"crash-report@mail.example"});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, new StringBuilder().append("Period Calendar Crash Log V").append("1.23.20").toString());
            intent.putExtra(android.content.Intent.EXTRA_TEXT, sbuffer.toString());
            // The intent is pinned to the package checked by isGmailInstalled only when that
            // package is installed; otherwise any matching app may take it.
            if (AppUtils.isGmailInstalled(pActivity)) {
                intent.setPackage("com.google.android.gm");
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because pActivity may be a plain Context rather
            // than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If the pinned app cannot take the intent, the same message is rebuilt without
            // setPackage and started again.
            GaTracker.getInstance().logError(pActivity, "CEHandler", 1, e, "");
            e.printStackTrace();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"crash-report@mail.example"});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, new StringBuilder().append("Period Calendar Crash Log V").append("1.23.20").toString());
            intent.putExtra(android.content.Intent.EXTRA_TEXT, sbuffer.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pActivity.startActivity(intent);
        }
        GaTracker.getInstance().sendEvent(pActivity, "数据库异常", "点击发送log", "", null);
        // crashLogSent is set once the start call returns, whether or not the user actually sends
        // the mail.
        AppState.getInstance().crashLogSent = true;
    }

    /**
     * 弹出提示对话框
     * @param handler
     * @param pActivity
     * @param pExceptionLog
     */
    public static void showBugReportDialog(Handler handler, Activity pActivity, String pExceptionLog) {
        // dbFull is set before the dialog appears, so handleDatabaseException ignores new errors
        // until a listener clears it.
        AppState.getInstance().dbFull = true;
        try {
            GaTracker.getInstance().sendEvent(pActivity, "数据库异常", "提示发送bug report", "", null);
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(pActivity);
            builder.setTitle(pActivity.getString(R.string.bug_dialog_title));
            builder.setMessage(pActivity.getString(R.string.bug_dialog_content));
            builder.setPositiveButton(pActivity.getString(R.string.send), new CrashSendClickListener(pActivity, pExceptionLog, handler));
            builder.setOnCancelListener(new CrashSendCancelListener(pActivity, pExceptionLog, handler));
            builder.create();
            builder.show();
        } catch (Exception e) {
            // A failure while building or showing the dialog is logged and swallowed, and dbFull
            // is left set.
            GaTracker.getInstance().logError(pActivity, "CEHandler", 2, e, "");
            e.printStackTrace();
        }
    }

    /**
     * 用于数据库异常处理
     * @param pExceptionLog
     * @param handler
     * @param doSendLog
     */
    static void sendExceptionMessage(String pExceptionLog, Handler handler, boolean doSendLog) {
        // Packs the log under "exception" and the send choice under "doSendLog", with what = 126;
        // handler must be non-null.
        Message msg = Message.obtain();
        Bundle b=new Bundle();
        b.putString("exception", pExceptionLog);
        b.putBoolean("doSendLog", doSendLog);
        msg.setData(b);
        msg.what = 126;
        handler.sendMessage(msg);
    }

    /**
     * 数据库异常判断
     * @param activity
     * @param pExceptionLog
     * @return
     */
    static boolean isDatabaseError(Context activity, String pExceptionLog) {
        // Case-sensitive substring checks of the log against fixed SQLite and file-open error
        // phrases; a match on any one counts as a database error.
        return pExceptionLog.contains("unsupported file format") || pExceptionLog.contains("database disk image is malformed") || pExceptionLog.contains("file is encrypted or is not a database") || pExceptionLog.contains("unable to open database file") || pExceptionLog.contains("Could not open");
    }


}
