/*
 * When the welcome dialog reports an error, falls back to a 28-day cycle and a 4-day period, then
 * leaves for the main page without adding any period.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.WelcomeDialog;

class NewUserSkipDialogCallback implements WelcomeDialog.ErrorListener {
    final NewUserActivity activity;

    NewUserSkipDialogCallback(NewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        AppSettings.setCycleLength(activity, 28);
        AppSettings.setPeriodLength(activity, 4);
        activity.finishToMainPage();
    }
}
