package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * Save button of the unsaved-changes dialog: logs "save" first, then hands off to saveCycleLength.
 */
class PeriodPredictionSaveChangesListener implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionSaveChangesListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "SaveChangesDialog", "save", null);
        activity.saveCycleLength();
    }
}
