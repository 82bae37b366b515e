package com.seltavio.periodtracker.subnote;

import android.view.View;

class NoteTempZeroClickListener implements View.OnClickListener {

    final NoteTempActivity activity;

    NoteTempZeroClickListener(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Selects temperature unit 0 and passes true through to switchUnit.
        activity.switchUnit(0, true);
    }

}
