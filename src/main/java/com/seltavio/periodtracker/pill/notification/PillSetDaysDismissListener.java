/*
 * Dialog button handler that only dismisses the dialog it was clicked on, without touching the
 * pill days screen.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.DialogInterface;

class PillSetDaysDismissListener implements DialogInterface.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysDismissListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
