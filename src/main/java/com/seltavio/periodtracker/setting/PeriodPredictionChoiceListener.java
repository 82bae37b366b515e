/*
 * Remembers the index of the tapped item in dialogChoice. PeriodPredictionSaveListener reads it on
 * confirm and maps it to a prediction mode.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class PeriodPredictionChoiceListener implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionChoiceListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.dialogChoice = i;
    }
}
