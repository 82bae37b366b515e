package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * Hands the refresh button over to the activity's refresh.
 */
class LocalizationRefreshListener implements View.OnClickListener {

    final LocalizationActivity activity;

    LocalizationRefreshListener(LocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
