/*
 * Cancelling the dialog resets WelcomeDialog's period length to 4, writes that value back to
 * periodEdit, and sets showLengthWarning.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class WelcomeCancelListener implements DialogInterface.OnCancelListener {
    final WelcomeDialog owner;
    WelcomeCancelListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onCancel(final DialogInterface dialog) {
        owner.periodLength = 4;
        owner.periodEdit.setText(String.valueOf(owner.periodLength));
        owner.showLengthWarning = true;
    }
}
