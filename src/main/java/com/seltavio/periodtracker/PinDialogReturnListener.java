/*
 * Dialog button listener that shows the PIN activity's loading dialog, whichever button was
 * pressed.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class PinDialogReturnListener implements DialogInterface.OnClickListener {
    final PinActivity activity;

    PinDialogReturnListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLoadingDialog();
    }
}
