/*
 * Handles cancelling the new-user dialog. If a layout choice is still in progress, it clears that
 * state and shows the welcome dialog; otherwise it saves default lengths and leaves for the main
 * page.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.NewUserDialogHelper;
import com.dralavia.periodcalendar.data.AppState;

class NewUserChoiceCallback implements NewUserDialogHelper.CancelCallback {
    final NewUserActivity activity;

    NewUserChoiceCallback(NewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (AppState.getInstance().isChoosing) {
            AppState.getInstance().isChoosing = false;
            activity.showWelcomeDialog();
        } else {
            // Defaults applied on cancel: cycle length 28 and period length 4.
            AppSettings.setCycleLength(activity,
                    28);
            AppSettings.setPeriodLength(activity,
                    4);
            activity.finishToMainPage();
        }
    }
}
