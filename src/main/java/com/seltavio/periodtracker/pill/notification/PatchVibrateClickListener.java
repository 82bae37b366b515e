/*
 * Tap on the vibrate row: flips the pill's vibrate setting, syncs the check box to it and logs the
 * new value.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class PatchVibrateClickListener implements View.OnClickListener {
    final PatchSetDaysActivity activity;

    PatchVibrateClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pillPatch.getPill().getAlertSetting().setVibrate(!activity.pillPatch.getPill().getAlertSetting().isVibrate());
        // The box is set from the setting rather than toggled, so it cannot drift from the flag.
        activity.vibrateCheckBox.setChecked(activity.pillPatch.getPill().getAlertSetting().isVibrate());
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "震动开关",
                activity.pillPatch.getPill().getAlertSetting().isVibrate() + "", null);
    }
}
