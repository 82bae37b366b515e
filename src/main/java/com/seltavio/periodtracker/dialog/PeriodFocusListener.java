/*
 * Re-runs WelcomeDialog's input validation whenever the period field gains focus; losing focus
 * does nothing.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class PeriodFocusListener  implements View.OnFocusChangeListener {

    final WelcomeDialog owner;
    PeriodFocusListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            owner.validateInputs();
        }
    }
}
