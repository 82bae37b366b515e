/*
 * Plus button for ovulation days: it raises the value by one up to a ceiling of 99 and refreshes
 * the field and unit label. It also turns automatic prediction off if it is on, by unchecking
 * predictionCheckBox, hiding the type text and storing type 4.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 增加排卵日预测设置项值监听器
 *
 * 原理：值加一（最多99），手动修改后取消自动预测
 */

class OvulationIncreaseListener implements View.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationIncreaseListener(OvulationPredictionActivity _activity){
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        // At 99 the value stays the same, but prediction is still turned off and hasChanges is
        // still set.
        if (activity.ovulationDays < 99) {
            activity.ovulationDays++;
            activity.ovulationDaysEdit.setText(String.valueOf(activity.ovulationDays));
            activity.ovulationDaysEdit.setSelection(String.valueOf(activity.ovulationDays).length());
            activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.ovulationDays, activity));
        }
        if (activity.predictionCheckBox.isChecked()) {
            activity.predictionCheckBox.setChecked(false);
            activity.predictionTypeText.setVisibility(View.GONE);
            AppSettings.setOvulationPredictionType(activity, 4);
        }
        activity.hasChanges = true;
    }
}
