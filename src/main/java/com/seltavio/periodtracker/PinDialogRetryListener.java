/*
 * Does the same as the other retry listener in the opposite order: it dismisses the clicked
 * dialog, then shows dialog id 3.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class PinDialogRetryListener implements DialogInterface.OnClickListener {
    final PinActivity activity;

    PinDialogRetryListener(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showDialog(3);
    }
}
