package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class PillSetDaysHideTipListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysHideTipListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    /**
     * Stores false through setShowPillTip, then removes the tip view from this screen's layout.
     */
    @Override
    public void onClick(View view) {
        AppSettings.setShowPillTip(activity, false);
        activity.hideTipLayout.setVisibility(View.GONE);
    }
}
