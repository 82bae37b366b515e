package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * Toggles vibration on the reminder alert.
 */
class VibrateSwitchClickListener implements View.OnClickListener {
    final InjectionSetDaysActivity activity;

    VibrateSwitchClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pillSettings.getReminder().getAlert().setVibrate(!activity.pillSettings.getReminder().getAlert().isVibrate());
        // The switch is set from the stored flag rather than its own state, so it always mirrors
        // the settings. The event value sent is "true" or "false".
        activity.vibrateSwitch.setChecked(activity.pillSettings.getReminder().getAlert().isVibrate());
        GaTracker.getInstance().sendEvent(activity, activity.screenName, "震动开关",
                activity.pillSettings.getReminder().getAlert().isVibrate() + "", null);
    }
}
