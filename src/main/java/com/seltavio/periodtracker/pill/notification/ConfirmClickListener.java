package com.seltavio.periodtracker.pill.notification;

import android.content.DialogInterface;

/**
 * Dialog button that closes the dialog and then saves the pill under its current name.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final InjectionSetDaysActivity activity;

    ConfirmClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.savePill();
    }
}
