/*
 * Button handler that only dismisses the dialog it belongs to; the activity reference is not read.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * 排卵日预测对话框关闭监听器
 *
 * 关闭对话框
 */

class OvulationDismissListener implements DialogInterface.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationDismissListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss(); // 关闭对话框
    }
}
