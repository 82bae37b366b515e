/*
 * Click handler that passes straight through to WelcomeDialog.onSave.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class WelcomeSubmitClickListener implements View.OnClickListener {

    final WelcomeDialog owner;
    WelcomeSubmitClickListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        owner.onSave();
    }
}
