/*
 * Button inside an ovulation AlertDialog: it sets ovulationDays to 14, refreshes the field, cursor
 * and unit label, then saves the settings and dismisses the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.app.AlertDialog;
import android.view.View;

import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 排卵日预测对话框默认值监听器
 *
 * 原理：
 * 将值重置为默认的 14 并保存
 * 关闭对话框
 */

class OvulationDialogDefaultListener implements View.OnClickListener {

    final OvulationPredictionActivity activity;
    final AlertDialog dialog;

    OvulationDialogDefaultListener(OvulationPredictionActivity _activity, AlertDialog _dialog) {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        activity.ovulationDays = 14;
        activity.ovulationDaysEdit.setText(String.valueOf(activity.ovulationDays));
        activity.ovulationDaysEdit.setSelection(String.valueOf(activity.ovulationDays).length());
        activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.ovulationDays, activity));
        // saveSettings runs after the value is set, so it sees 14; OvulationDefaultDialogListener
        // takes the same steps without this call.
        activity.saveSettings();
        dialog.dismiss();
    }
}
