/*
 * Save button of the menses save-changes dialog: it logs a save event for pageName, then calls
 * saveSettings on MensesPredictionActivity. The dialog and which arguments are not used.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * 保存修改监听器
 *
 * 原理：
 * 发送统计事件并保存
 */

class SaveChangesListener implements DialogInterface.OnClickListener {

    final MensesPredictionActivity activity;

    SaveChangesListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName,
                "SaveChangesDialog", "save", null);
        activity.saveSettings();
    }

}
