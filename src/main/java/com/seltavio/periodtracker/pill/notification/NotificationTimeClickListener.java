/*
 * Opens a time picker for the injection reminder, preset to the pill's saved hour and minute,
 * after logging an analytics event; TimePickedListener writes the pick back to the pill and the
 * time label.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.TimePickerDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class NotificationTimeClickListener implements View.OnClickListener {
    final InjectionSetDaysActivity activity;

    NotificationTimeClickListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event uses the page name as its category and a fixed action label.
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "点击设置时间", "", null);

        TimePickerDialog timeDialog = new TimePickerDialog(activity, activity.pillInjection.getPill().getHour(),
                activity.pillInjection.getPill().getMinute(), new TimePickedListener(this));
        timeDialog.setDialogTitle(activity.getString(R.string.notification_time));
        timeDialog.show();
    }
}
