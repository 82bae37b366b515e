/*
 * Minus button for the menses length: it lowers the value by one down to a floor of 1 and
 * refreshes the field and unit label. It also turns averaging off if it is on, by unchecking the
 * box, hiding averageType and storing type 4.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 减少经期时长设置项值监听器
 *
 * 原理：
 * 值减一（最少1），手动修改后取消平均值预测
 */

class MensesPredictionDecreaseListener implements View.OnClickListener {

    final MensesPredictionActivity activity;

    MensesPredictionDecreaseListener(MensesPredictionActivity _activity){
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        // At 1 the value stays the same, but averaging is still turned off and hasChanges is still
        // set.
        if(activity.mensesLength > 1){
            activity.mensesLength--;
            activity.mensesLengthEdit.setText(String.valueOf(activity.mensesLength));
            activity.mensesLengthEdit.setSelection(String.valueOf(activity.mensesLength).length());
            activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.mensesLength, activity));
        }
        if (activity.averageCheckBox.isChecked()) {
            activity.averageCheckBox.setChecked(false);
            activity.averageType.setVisibility(View.GONE);
            AppSettings.setMensesAverageType(activity, 4);
        }
        activity.hasChanges = true;
    }
}
