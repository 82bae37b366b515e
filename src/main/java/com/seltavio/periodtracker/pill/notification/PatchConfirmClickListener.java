package com.seltavio.periodtracker.pill.notification;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then saves straight away. The injection screen runs confirm() at this
 * point instead.
 */
class PatchConfirmClickListener implements DialogInterface.OnClickListener {
    final PatchSetDaysActivity activity;

    PatchConfirmClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.save();
    }
}
