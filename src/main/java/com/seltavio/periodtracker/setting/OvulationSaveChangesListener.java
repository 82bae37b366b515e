/*
 * Save button of the ovulation save-changes dialog: it logs a save event for pageName, then calls
 * saveSettings. The dialog and which arguments are ignored.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * 保存修改
 *
 * 原理：
 * 发送统计事件并保存
 */

class OvulationSaveChangesListener implements DialogInterface.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationSaveChangesListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName,
                "SaveChangesDialog", "save", null);
        activity.saveSettings();
    }
}
