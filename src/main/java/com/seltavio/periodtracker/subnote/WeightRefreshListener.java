/*
 * Click handler that only asks the activity to save the weight; its view argument is not used.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

class WeightRefreshListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    WeightRefreshListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveWeight();
    }
}
