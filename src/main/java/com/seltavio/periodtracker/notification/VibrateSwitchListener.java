/*
 * Click handler that flips CycleSetDaysActivity's vibrate flag, mirrors it on the checkbox and
 * logs the new value to analytics.
 */
package com.seltavio.periodtracker.notification;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class VibrateSwitchListener implements View.OnClickListener {
    final CycleSetDaysActivity activity;

    VibrateSwitchListener(CycleSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.vibrate = !activity.vibrate;
        // The checkbox is set from the flag rather than read, so the two stay in step.
        activity.vibrateCheck.setChecked(activity.vibrate);
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "震动开关", String.valueOf(activity.vibrate), null);
    }
}
