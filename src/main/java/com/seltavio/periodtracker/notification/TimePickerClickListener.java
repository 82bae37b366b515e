/*
 * Opens a TimePickerDialog seeded from the hour and minute shown in the activity's time view, with
 * the notification time string as its title; the picked time comes back through
 * TimePickedListener.
 */
package com.seltavio.periodtracker.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.TimePickerDialog;
import com.tiexin.smallyl.R;

class TimePickerClickListener implements View.OnClickListener {
    final CycleSetDaysActivity activity;

    TimePickerClickListener(CycleSetDaysActivity cycleSetDaysActivity) {
        activity = cycleSetDaysActivity;
    }

    public void onClick(View view) {
        // While the activity's resumeHandled flag is set, taps do nothing; it is set before the
        // dialog opens, so a fast second tap cannot open another dialog.
        if (activity.resumeHandled) {
            return;
        }
        activity.resumeHandled = true;
        int hour = 0;
        int min = 0;
        String time = activity.timeView.getText().toString().trim();
        // Text without a colon seeds 0:00; "8:30" seeds hour 8 and minute 30.
        if (time.contains(":")) {
            hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
            min = Integer.parseInt(time.substring(time.indexOf(":") + 1));
        }
        TimePickerDialog d = new TimePickerDialog(activity, hour, min, new TimePickedListener(this));
        d.setDialogTitle(activity.getString(R.string.notification_time));
        d.show();
    }
}
