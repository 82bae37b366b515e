/*
 * Forwards a view click to the welcome dialog so that it shows its date tip.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class WelcomeDialogClickListener implements View.OnClickListener {

    final WelcomeDialog dialog;

    WelcomeDialogClickListener(WelcomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showDateTip();
    }
}
