/*
 * Dialog button listener that shows the activity's dialog with id 3 first and then dismisses the
 * dialog that was clicked.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class PinDialogRetryAltListener implements DialogInterface.OnClickListener {
    final PinActivity activity;

    PinDialogRetryAltListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showDialog(3);
        dialog.dismiss();
    }
}
