package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * 丢弃修改监听器
 *
 * 原理：
 * 发送统计事件，丢弃修改后关闭
 */

class OvulationDiscardChangesListener implements DialogInterface.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationDiscardChangesListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName,
                "SaveChangesDialog", "cancel", null);
        // Restores the stored type before leaving, so the screen is left without the edited values.
        // returnToMain starts the main screen first when this one was opened with from 1.
        activity.restoreAverageMode();
        activity.returnToMain();
    }
}
