/*
 * Clear key for the PIN pad: empties the entered PIN, resets its count to zero and redraws the
 * dots.
 */
package com.seltavio.periodtracker;

import android.view.View;

class PinClearListener implements View.OnClickListener {
    final PinActivity activity;

    PinClearListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enteredPin = "";
        activity.pinLength = 0;
        activity.updateDots();
    }
}
