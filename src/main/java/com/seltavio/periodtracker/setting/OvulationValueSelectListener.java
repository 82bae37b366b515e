/*
 * Option view in an ovulation AlertDialog: it saves the length for the index fixed at construction
 * through saveLength, then dismisses the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.app.AlertDialog;
import android.view.View;

/**
 * 排卵日预测文本点击监听器
 *
 * 原理：按 index 选择值
 * 关闭对话框
 */

class OvulationValueSelectListener implements View.OnClickListener {

    final OvulationPredictionActivity activity;
    final int index;
    final AlertDialog dialog;

    OvulationValueSelectListener(OvulationPredictionActivity _activity, int _index, AlertDialog _dialog) {
        activity = _activity;
        index = _index;
        dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        // saveLength runs first, while the dialog is still showing, and the dismiss follows.
        activity.saveLength(index);
        dialog.dismiss();
    }
}
