/*
 * Click handler for the ovulation prediction checkbox. When the box is checked, it unchecks it,
 * stores type 4, reloads ovulationDays for the current user, refreshes through updateViews and
 * sets hasChanges. When the box is unchecked, it only opens the prediction dialog.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

/**
 * 切换功能
 *
 * 原理：
 * 已勾选时取消自动预测并重新计算值
 * 未勾选时显示选择框
 */

class OvulationToggleListener implements View.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationToggleListener(OvulationPredictionActivity _activity){
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.predictionCheckBox.isChecked()) {
            activity.predictionCheckBox.setChecked(false);
            // Type 4 is stored before getOvulationDays is called, so the reload happens after the
            // type change.
            AppSettings.setOvulationPredictionType(activity, 4);
            activity.ovulationDays = AppSettings.dataHelper.getOvulationDays(activity,
                    AppSettings.currentUser);
            activity.updateViews();
            activity.hasChanges = true;
        } else {
            activity.showPredictionDialog();
        }
    }
}
