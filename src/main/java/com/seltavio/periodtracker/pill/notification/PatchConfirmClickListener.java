package com.seltavio.periodtracker.pill.notification;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then saves straight away, as the injection screen does.
 */
class PatchConfirmClickListener implements DialogInterface.OnClickListener {
    final PatchSetDaysActivity activity;

    PatchConfirmClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.savePill();
    }
}
