package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * 保存监听器
 */

class OvulationActionListener implements View.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationActionListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
       // Delegates to onSaveClicked; the clicked view is ignored.
       activity.onSaveClicked();
    }

}
