/*
 * Tap on the reminder time: logs the tap, then opens a TimePickerDialog preset to the pill's hour
 * and minute, whose result PatchTimePickedListener applies.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.TimePickerDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class PatchTimePickerClickListener implements View.OnClickListener {
    final PatchSetDaysActivity activity;

    PatchTimePickerClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "点击设置时间", "", null);

        // Passing this lets the result listener reach the activity through parent.activity.
        TimePickerDialog timeDialog = new TimePickerDialog(activity, activity.pillPatch.getPill().getHour(),
                activity.pillPatch.getPill().getMinute(), new PatchTimePickedListener(this));
        timeDialog.setDialogTitle(activity.getString(R.string.notification_time));
        timeDialog.show();
    }
}
