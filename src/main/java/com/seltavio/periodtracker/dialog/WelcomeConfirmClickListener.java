/*
 * Confirm button handler. It stops if the inputs fail validation, and opens the date picker only
 * once errorShown is set.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class WelcomeConfirmClickListener implements View.OnClickListener {

    final WelcomeDialog owner;
    WelcomeConfirmClickListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        if (!owner.validateInputs()) {
            return;
        }
        if (owner.errorShown) {
            owner.showDatePicker();
        }
    }
}
