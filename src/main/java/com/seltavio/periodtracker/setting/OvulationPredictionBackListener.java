/*
 * Click handler that opens the ovulation prediction type dialog through showPredictionDialog; the
 * clicked view is not used.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * 点击弹出预测方式选择
 */

class OvulationPredictionBackListener implements View.OnClickListener{

    final OvulationPredictionActivity activity;

    OvulationPredictionBackListener(OvulationPredictionActivity _activity){
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPredictionDialog();
    }
}
