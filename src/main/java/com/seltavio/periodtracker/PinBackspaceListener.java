/*
 * Backspace key for the PIN pad: drops the last entered digit, lowers the shared digit count and
 * redraws the dots.
 */
package com.seltavio.periodtracker;

import android.view.View;

class PinBackspaceListener implements View.OnClickListener {
    final PinActivity activity;

    PinBackspaceListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // At a count of zero nothing is removed, so substring is never called on an empty PIN.
        if (activity.pinLength != 0) {
            activity.enteredPin = activity.enteredPin.substring(0, activity.enteredPin.length()-1);
            activity.pinLength -= 1;
            activity.updateDots();
        }
    }
}
