/*
 * Negative-button handler for the period type dialog that does nothing, so pressing cancel reports
 * no selection to the listener.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final PeriodTypeDialog periodTypeDialog;

    EmptyClickListener(PeriodTypeDialog periodTypeDialog) {
        this.periodTypeDialog = periodTypeDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
