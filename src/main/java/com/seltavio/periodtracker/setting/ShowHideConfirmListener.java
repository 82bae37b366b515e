/*
 * Confirm button for turning the show/hide option off. It writes a fixed crash-log line, stores
 * the setting as disabled, reloads the option list and closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;

class ShowHideConfirmListener implements DialogInterface.OnClickListener {
    final ShowHideOptionActivity activity;

    ShowHideConfirmListener(ShowHideOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CrashLogger.getInstance().writeLog(this.activity, "隐藏避孕药-有服药通知");
        AppSettings.setShowHideEnabled(this.activity, false);
        this.activity.loadOptions();
        dialog.dismiss();
    }
}
