/*
 * Click handler that asks WelcomeDialog to show its cycle tip.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class WelcomeSkipClickListener implements View.OnClickListener {

    final WelcomeDialog owner;
    WelcomeSkipClickListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        owner.showCycleTip();
    }
}
