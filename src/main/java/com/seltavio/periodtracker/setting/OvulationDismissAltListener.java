/*
 * Button handler that only dismisses its dialog, the same as OvulationDismissListener; the
 * activity field is not read here.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * 排卵日预测对话框替代方案关闭监听器
 *
 * 作用与OvulationDismissListener相同
 */

class OvulationDismissAltListener implements DialogInterface.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationDismissAltListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss(); // 关闭对话框
    }
}
