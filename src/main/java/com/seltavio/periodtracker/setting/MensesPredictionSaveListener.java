package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * Average-info tap: opens the help dialog on average lengths.
 */

class MensesPredictionSaveListener implements View.OnClickListener {

    final MensesPredictionActivity activity;

    MensesPredictionSaveListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // Shows the help on average lengths; the clicked view is ignored.
        activity.showAverageHelpDialog();
    }
}
