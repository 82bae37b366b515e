package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * 经期时长保存监听器
 */

class MensesPredictionSaveListener implements View.OnClickListener {

    final MensesPredictionActivity activity;

    MensesPredictionSaveListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to onSaveClicked; the clicked view is ignored.
        activity.onSaveClicked();
    }
}
