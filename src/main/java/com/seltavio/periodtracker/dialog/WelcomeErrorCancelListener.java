/*
 * Cancelling the period-length warning keeps the entered length, marks the error as shown, and
 * stores that length in lastInvalidPeriod.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class WelcomeErrorCancelListener implements DialogInterface.OnCancelListener {
    final WelcomeDialog owner;
    WelcomeErrorCancelListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onCancel(final DialogInterface dialog) {
        owner.errorShown = true;
        owner.lastInvalidPeriod = owner.periodLength;
    }
}
