package com.seltavio.periodtracker.pill.notification;

import android.view.View;

class PillSetDaysToggleClickListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysToggleClickListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        // Each tap flips the skipped flag and saves right away.
        activity.pillSetting.setSkipped(!activity.pillSetting.isSkipped());
        activity.savePill();
    }
}
