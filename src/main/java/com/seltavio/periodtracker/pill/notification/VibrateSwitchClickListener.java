/*
 * Toggles the injection reminder's vibrate flag on the pill, then mirrors it in the checkbox and
 * logs it.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class VibrateSwitchClickListener implements View.OnClickListener {
    final InjectionSetDaysActivity activity;

    VibrateSwitchClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pillInjection.getPill().getAlertSetting().setVibrate(!activity.pillInjection.getPill().getAlertSetting().isVibrate());
        // The checkbox is set from the model after the toggle, not the reverse.
        activity.vibrateCheckBox.setChecked(activity.pillInjection.getPill().getAlertSetting().isVibrate());
        // The value is sent as the text true or false.
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "震动开关",
                activity.pillInjection.getPill().getAlertSetting().isVibrate() + "", null);
    }
}
