package com.seltavio.periodtracker.subnote;

import android.view.View;

class NoteTempOneClickListener implements View.OnClickListener {

    final NoteTempActivity activity;

    NoteTempOneClickListener(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Selects temperature unit 1 and passes true through to switchUnit.
        activity.switchUnit(1, true);
    }

}
