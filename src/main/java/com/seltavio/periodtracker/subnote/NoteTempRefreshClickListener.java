package com.seltavio.periodtracker.subnote;

import android.view.View;

class NoteTempRefreshClickListener implements View.OnClickListener {

    final NoteTempActivity activity;

    NoteTempRefreshClickListener(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The work is left to the activity's saveTemperature.
        activity.saveTemperature();
    }

}
