/*
 * Dialog button listener that triggers the PIN activity's retrieval email, ignoring which button
 * was pressed.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class PinDialogCloseListener implements DialogInterface.OnClickListener {
    final PinActivity activity;

    PinDialogCloseListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendRetrieveEmail();
    }
}
