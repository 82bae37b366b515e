/*
 * Digit 8 key for the PIN pad: appends the digit, increases the count and redraws the dots,
 * calling verifyPin when exactly four digits are entered.
 */
package com.seltavio.periodtracker;

import android.view.View;

class PinKey8Listener implements View.OnClickListener {
    final PinActivity activity;

    PinKey8Listener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enteredPin += "8";
        activity.pinLength += 1;
        activity.updateDots();
        if (activity.pinLength == 4) {
            activity.verifyPin();
        }
    }
}
