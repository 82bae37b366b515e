/*
 * When the user picks start on the new-user screen, logs the click, clears the shared choosing
 * flag, hides the choice layout and shows the welcome dialog.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.dialog.NewUserDialogHelper;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;

class NewUserStartCallback implements NewUserDialogHelper.NewUserCallback {
    final NewUserActivity activity;

    NewUserStartCallback(NewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewUser() {
        GaTracker.getInstance().sendActionEvent(activity,
                activity.pageName, "点击开始使用" + activity.getSuffix(),
                "", null);
        // With isChoosing cleared, a later NewUserChoiceCallback.onCancel applies the default
        // lengths instead of reshowing the welcome dialog.
        AppState.getInstance().isChoosing = false;
        activity.chooseLayout.setVisibility(View.GONE);
        activity.showWelcomeDialog();
    }
}
