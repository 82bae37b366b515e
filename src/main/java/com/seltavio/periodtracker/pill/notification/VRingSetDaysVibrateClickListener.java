/*
 * Flips the vibrate flag on the ring's alert setting, mirrors the new value in vibrateCheck, and
 * logs it as an analytics event with the value as text.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class VRingSetDaysVibrateClickListener implements View.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysVibrateClickListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        activity.vRingManager.getPill().getAlertSetting().setVibrate(!activity.vRingManager.getPill().getAlertSetting().isVibrate());
        // The checkbox reads the model after the flip instead of toggling itself, so it shows what
        // is stored.
        activity.vibrateCheck.setChecked(activity.vRingManager.getPill().getAlertSetting().isVibrate());
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "震动开关", "" + activity.vRingManager.getPill().getAlertSetting().isVibrate(), null);
    }
}
