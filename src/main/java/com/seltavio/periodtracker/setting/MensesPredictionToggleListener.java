/*
 * Click handler for the averaging checkbox. When the box is checked, it unchecks it, stores type
 * 4, refreshes through updateViews and sets hasChanges. When the box is unchecked, it only opens
 * the averaging dialog, whose confirm handler checks the box.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

/**
 * 经期时长切换监听器
 *
 * 已勾选时取消平均值预测，未勾选时弹出平均值选择
 */

class MensesPredictionToggleListener implements View.OnClickListener {

    final MensesPredictionActivity activity;

    MensesPredictionToggleListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.averageCheckBox.isChecked()) {
            activity.averageCheckBox.setChecked(false);
            AppSettings.setMensesAverageType(activity, 4);
            activity.updateViews();
            activity.hasChanges = true;
        } else {
            activity.showAverageDialog();
        }

    }
}
