/*
 * Negative-button handler for the update dialog: it stores update status 1 and dismisses.
 * AppUpdateChecker goes on only at status 0 or 6, so later checks skip the prompt.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class LaterClickListener implements DialogInterface.OnClickListener {
    final AppUpdateChecker owner;
    final Context context;
    LaterClickListener(final AppUpdateChecker owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        AppSettings.setUpdateStatus(context,
                1);
        dialog.dismiss();
    }
}
