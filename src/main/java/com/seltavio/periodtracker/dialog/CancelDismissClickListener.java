/*
 * Click handler that closes the owning period edit dialog when the cancel view is tapped.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class CancelDismissClickListener implements View.OnClickListener {
    final LogPeriodEditDialog owner;

    CancelDismissClickListener(LogPeriodEditDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
