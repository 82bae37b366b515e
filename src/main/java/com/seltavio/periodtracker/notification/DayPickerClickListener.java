/*
 * Opens NotificationDayPickerDialog seeded with the activity's current day. The picked day comes
 * back through a DayPickedListener, which holds this listener to reach the activity.
 */
package com.seltavio.periodtracker.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.NotificationDayPickerDialog;

class DayPickerClickListener implements View.OnClickListener {
    final CycleSetDaysActivity activity;

    DayPickerClickListener(CycleSetDaysActivity cycleSetDaysActivity) {
        activity = cycleSetDaysActivity;
    }

    public void onClick(View view) {
        new NotificationDayPickerDialog(activity, activity.day, new DayPickedListener(this)).show();
    }
}
