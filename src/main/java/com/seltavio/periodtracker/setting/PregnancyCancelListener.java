package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * Asks for the end date; PregnancyEndDateChangeListener then ends the pregnancy.
 */
class PregnancyCancelListener implements DialogInterface.OnClickListener {
    final PregnancyActivity activity;

    PregnancyCancelListener(PregnancyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showEndDateDialog();
    }
}
