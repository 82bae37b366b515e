/*
 * Cancel button of the unsaved-changes dialog: logs the choice, still stores the average type
 * through saveAverageType, then leaves through finishAndReturn without calling saveCycleLength.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class PeriodPredictionCancelChangesListener implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionCancelChangesListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "SaveChangesDialog", "cancel", null);
        activity.saveAverageType();
        activity.finishAndReturn();
    }
}
