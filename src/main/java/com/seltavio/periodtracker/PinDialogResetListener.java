/*
 * Dialog button listener that opens the PIN activity's retrieve dialog, ignoring which button was
 * pressed.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class PinDialogResetListener implements DialogInterface.OnClickListener {
    final PinActivity activity;

    PinDialogResetListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showRetrieveDialog();
    }
}
