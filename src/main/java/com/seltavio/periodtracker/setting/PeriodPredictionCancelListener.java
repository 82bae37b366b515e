/*
 * Runs when a dialog is cancelled, such as by the back key, and clears dialogShowing so the
 * activity treats it as closed.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class PeriodPredictionCancelListener implements DialogInterface.OnCancelListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionCancelListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.dialogShowing = false;
    }
}
