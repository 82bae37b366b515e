/*
 * Dialog button listener that asks the PIN activity to send the retrieval email, whichever button
 * was pressed.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class PinDialogCloseAltListener implements DialogInterface.OnClickListener {
    final PinActivity activity;

    PinDialogCloseAltListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendRetrieveEmail();
    }
}
