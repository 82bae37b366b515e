/*
 * Dialog button handler that closes the dialog and then calls refreshPill on the pill days screen.
 */
package com.seltavio.periodtracker.pill.notification;

import android.content.DialogInterface;

class PillSetDaysRetryListener implements DialogInterface.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysRetryListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.refreshPill();
    }
}
