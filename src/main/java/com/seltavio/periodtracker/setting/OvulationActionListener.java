package com.seltavio.periodtracker.setting;

import android.view.View;

/**
 * Tip next to the averaged-type checkbox: opens the help on averaged ovulation lengths.
 */

class OvulationActionListener implements View.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationActionListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
       // The clicked view is ignored.
       activity.showAverageHelp();
    }

}
