/*
 * "Continue" button of the short-cycle warning. It keeps the entered cycle length, marks the error
 * as shown, remembers that value in lastInvalidCycle, and logs the choice.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class WelcomeContinueClickListener implements DialogInterface.OnClickListener {
    final WelcomeDialog owner;
    WelcomeContinueClickListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        owner.errorShown = true;
        owner.lastInvalidCycle = owner.cycleLength;
        GaTracker.getInstance().sendEventDefault(owner.activity, "新用户参数设置对话框", "新用户参数设置-周期过短", "continue", null);
    }
}
