/*
 * Reset button handler: it unchecks resetCheck, calls PillManager.cancelPill for vRingId with 0,
 * then calls the activity's reset, in that order.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class VRingSetDaysResetClickListener implements View.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysResetClickListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        activity.resetCheck.setChecked(false);
        AppSettings.PillManager.cancelPill(activity, activity.vRingId, 0);
        activity.reset();
    }
}
