package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * 排卵日预测对话框编辑监听器
 */

class OvulationEditListener implements View.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationEditListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the edit dialog; no value changes until an option there is used.
        activity.showEditDialog();
    }
}
