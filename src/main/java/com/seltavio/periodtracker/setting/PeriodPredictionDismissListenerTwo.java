/*
 * A second dialog button handler with the same effect: it closes the dialog and changes neither
 * the activity's fields nor any stored setting.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class PeriodPredictionDismissListenerTwo implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionDismissListenerTwo(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
