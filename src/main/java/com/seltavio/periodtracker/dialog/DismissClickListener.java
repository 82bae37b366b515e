/*
 * Click handler that simply dismisses the owning period edit dialog when its view is tapped.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LogPeriodEditDialog owner;

    DismissClickListener(LogPeriodEditDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
