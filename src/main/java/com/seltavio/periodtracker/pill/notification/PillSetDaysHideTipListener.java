package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class PillSetDaysHideTipListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysHideTipListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    /**
     * Stores false through setPillTipHidden, then removes the tip view from this screen's layout.
     */
    @Override
    public void onClick(View view) {
        AppSettings.setPillTipHidden(activity, false);
        activity.hideTipLayout.setVisibility(View.GONE);
    }
}
