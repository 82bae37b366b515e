package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class VRingSetDaysHideTipListener implements View.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysHideTipListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        // Stores false through setShowVRingTip, then removes the tip view from this screen's
        // layout.
        AppSettings.setShowVRingTip(activity, false);
        activity.hideTipLayout.setVisibility(View.GONE);
    }
}
