/*
 * "Continue" button of the period-length warning. It keeps the entered length, marks the error as
 * shown, records the length in lastInvalidPeriod, and logs the click with errorCode as given.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class WelcomeErrorContinueListener implements DialogInterface.OnClickListener {
    final WelcomeDialog owner;
    final int errorCode;
    WelcomeErrorContinueListener(final WelcomeDialog owner, final int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        owner.errorShown = true;
        owner.lastInvalidPeriod = owner.periodLength;
        GaTracker.getInstance().sendEvent(owner.activity, "ErrorCode点击", errorCode + "", "continue", null);
    }
}
