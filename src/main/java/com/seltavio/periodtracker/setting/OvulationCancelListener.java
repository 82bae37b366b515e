package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * 取消功能
 *
 * 原理：
 * 对话框取消时清除显示标记
 */

class OvulationCancelListener implements DialogInterface.OnCancelListener {

    final OvulationPredictionActivity activity;

    OvulationCancelListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Clears resumeHandled, the dialog guard, when the dialog is cancelled rather than chosen.
        activity.resumeHandled = false;
    }
}
