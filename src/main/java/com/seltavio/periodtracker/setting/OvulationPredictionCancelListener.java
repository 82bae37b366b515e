package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * 取消时列表选择监听器
 *
 * 原理：
 * 对话框取消时清除显示标记
 */

class OvulationPredictionCancelListener implements DialogInterface.OnCancelListener {

    final OvulationPredictionActivity activity;

    OvulationPredictionCancelListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Same as OvulationCancelListener: cancelling only clears resumeHandled, with no value
        // or type change.
        activity.resumeHandled = false;
    }
}
