/*
 * Re-runs WelcomeDialog's input validation whenever the watched field gains focus; losing focus
 * does nothing.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class CycleFocusListener implements View.OnFocusChangeListener {

    final WelcomeDialog owner;
    CycleFocusListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            owner.validateInputs();
        }
    }
}
