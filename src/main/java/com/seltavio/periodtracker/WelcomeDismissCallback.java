/*
 * Welcome-dialog cancel listener that routes the cancel to NewUserActivity.handleBack and does
 * nothing else.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.dialog.WelcomeDialog;

class WelcomeDismissCallback implements WelcomeDialog.CancelListener {
    final NewUserActivity activity;

    WelcomeDismissCallback(NewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel2() {
        activity.handleBack();
    }
}
