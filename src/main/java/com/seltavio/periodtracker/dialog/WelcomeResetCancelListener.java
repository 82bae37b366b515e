/*
 * Cancelling the short-cycle warning acts like Continue, minus the analytics event. It marks the
 * error as shown and records the cycle length in lastInvalidCycle.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class WelcomeResetCancelListener implements DialogInterface.OnCancelListener {
    final WelcomeDialog owner;
    WelcomeResetCancelListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onCancel(final DialogInterface dialog) {
        owner.errorShown = true;
        owner.lastInvalidCycle = owner.cycleLength;
    }
}
