/*
 * Saves the dialog's length when it is between 21 and 36 inclusive. Any other value, such as 20 or
 * 37, opens the error-code alert instead of saving.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

class CycleLengthSetListener implements View.OnClickListener {

    final CycleLengthDialog cycleDialog;

    CycleLengthSetListener(CycleLengthDialog cycleDialog) {
        this.cycleDialog = cycleDialog;
    }

    @Override
    public void onClick(View v) {
        if (cycleDialog.cycleLength > 20 && cycleDialog.cycleLength < 37) {
            cycleDialog.saveCycleLength(cycleDialog.cycleLength);
        } else {
            cycleDialog.showErrorCodeDialog(cycleDialog.cycleLength);
        }
    }
}
