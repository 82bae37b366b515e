/*
 * Button inside an ovulation AlertDialog: it sets ovulationDays back to 14, refreshes the field,
 * cursor and unit label, and dismisses the dialog. Unlike OvulationDialogDefaultListener it does
 * not call saveSettings, so the value stays an unsaved edit.
 */
package com.seltavio.periodtracker.setting;

import android.app.AlertDialog;
import android.view.View;

import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 排卵日预测默认值监听器（与OvulationDialogDefaultListener基本一样，但不保存）
 *
 * 原理：
 * 将值重置为默认的 14
 * 关闭对话框
 */

class OvulationDefaultDialogListener implements View.OnClickListener {

    final OvulationPredictionActivity activity;
    final AlertDialog dialog;

    OvulationDefaultDialogListener(OvulationPredictionActivity _activity, AlertDialog _dialog) {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        activity.ovulationDays = 14;
        activity.ovulationDaysEdit.setText(String.valueOf(activity.ovulationDays));
        activity.ovulationDaysEdit.setSelection(String.valueOf(activity.ovulationDays).length());
        activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.ovulationDays, activity));
        dialog.dismiss();
    }
}
