/*
 * Click handler for the everyday-pill switch; where PillSetDaysOkListener forces the flag to true,
 * this one inverts it.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

class PillSetDaysToggleClickListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysToggleClickListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        // Each tap flips the everyday-pill flag and saves right away.
        activity.pillSetting.setEverydayPill(!activity.pillSetting.isEverydayPill());
        activity.savePill();
    }
}
