/*
 * Click handler that opens the averaging dialog through showAverageDialog; the clicked view is
 * ignored.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * 调整经期时长监听器
 */

class MensesPredictionEditListener implements View.OnClickListener {

    final MensesPredictionActivity activity;

    MensesPredictionEditListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAverageDialog();
    }

}
