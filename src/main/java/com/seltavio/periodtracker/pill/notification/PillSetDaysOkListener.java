package com.seltavio.periodtracker.pill.notification;

import android.content.DialogInterface;

class PillSetDaysOkListener implements DialogInterface.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysOkListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    /**
     * Confirming marks the setting skipped and saves it before the dialog closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pillSetting.setSkipped(true);
        activity.savePill();

        dialog.dismiss();
    }
}
