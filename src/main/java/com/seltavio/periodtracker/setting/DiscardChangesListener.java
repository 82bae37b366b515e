/*
 * Discard button of the save-changes dialog: it logs a cancel event for pageName, restores the
 * cycle type through restoreCycleType, then finishes the activity without calling saveSettings.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * 不经修改丢弃监听器
 *
 * 原理：
 * 发送统计事件，丢弃修改后 finish
 */

class DiscardChangesListener implements DialogInterface.OnClickListener {

    final MensesPredictionActivity activity;

    DiscardChangesListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName,
                "SaveChangesDialog", "cancel", null);
        activity.restoreCycleType();
        activity.finish();
    }
}
