/*
 * Click handler that asks WelcomeDialog to show its menses tip.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class WelcomeLaterClickListener implements View.OnClickListener {

    final WelcomeDialog owner;
    WelcomeLaterClickListener(final WelcomeDialog owner) {
        this.owner = owner;
    }

    public void onClick(final View v) {
        owner.showMensesTip();
    }
}
