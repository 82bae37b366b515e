/*
 * Dialog button handler that closes the dialog and then calls the activity's save.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.DialogInterface;

class VRingSetDaysRetryListener implements DialogInterface.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysRetryListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.save();
    }
}
