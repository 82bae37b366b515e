/*
 * Plus button on PeriodPredictionActivity: it raises cycleLength by one up to 250 and refreshes
 * the input, cursor and unit label. If the cycle box is checked, it turns averaging off by hiding
 * averageTypeView and storing period type 4; dataChanged is set on every tap.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 增加预测天数功能
 *
 * 原理：
 * 值加一（最多250），手动修改后取消平均值预测
 */

class PeriodPredictionIncreaseListener implements View.OnClickListener {

    final PeriodPredictionActivity activity;

    PeriodPredictionIncreaseListener(PeriodPredictionActivity _activity){
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        // At 250 the value stays the same, but averaging still turns off and dataChanged is still
        // set.
        if (activity.cycleLength < 250) {
            activity.cycleLength++;
            activity.lengthInput.setText(String.valueOf(activity.cycleLength));
            activity.lengthInput.setSelection(String.valueOf(activity.cycleLength).length());
            activity.unitView.setText(LanguageUtils.getDayUnit(activity.cycleLength, activity));
        }
        if (activity.cycleCheckBox.isChecked()) {
            activity.cycleCheckBox.setChecked(false);
            activity.averageTypeView.setVisibility(View.GONE);
            AppSettings.setPeriodAverageType(activity, 4);
        }
        activity.dataChanged = true;
    }
}
