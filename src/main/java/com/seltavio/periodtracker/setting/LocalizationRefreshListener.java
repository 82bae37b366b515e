package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * The localization button: opens the mail asking for help with translations.
 */
class LocalizationRefreshListener implements View.OnClickListener {

    final LocalizationActivity activity;

    LocalizationRefreshListener(LocalizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendFeedbackEmail();
    }
}
