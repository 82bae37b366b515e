package com.seltavio.periodtracker.pill.notification;

import android.content.DialogInterface;

class PillSetDaysOkListener implements DialogInterface.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysOkListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    /**
     * Confirming marks the pill as taken every day and saves it before the dialog closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pillSetting.setEverydayPill(true);
        activity.savePill();

        dialog.dismiss();
    }
}
