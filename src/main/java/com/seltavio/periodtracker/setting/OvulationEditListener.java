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
        // Shows the tip on the ovulation length; no value changes.
        activity.showLengthTip();
    }
}
