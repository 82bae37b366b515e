/*
 * Dialog button handler that resets stored period data through AppSettings.resetPeriodData,
 * passing false as the second argument; the which argument is not consulted.
 */
package com.seltavio.periodtracker.period;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final PeriodEditActivity activity;

    ResetDialogListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.resetPeriodData(activity, false);
    }
}
