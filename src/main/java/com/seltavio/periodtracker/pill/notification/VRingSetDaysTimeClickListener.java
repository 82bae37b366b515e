/*
 * Logs an analytics event, then opens a time picker seeded with the hour and minute stored on
 * vRingManager's pill; VRingSetDaysTimePickListener writes the chosen time back.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.TimePickerDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class VRingSetDaysTimeClickListener implements View.OnClickListener {
    final VRingSetDaysActivity activity;

    VRingSetDaysTimeClickListener(VRingSetDaysActivity vRingSetDaysActivity) {
        activity = vRingSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "点击设置时间", "", null);
        // A new pick listener per tap holds this click listener, which is how the result reaches
        // the activity.
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, activity.vRingManager.getPill().getHour(), activity.vRingManager.getPill().getMinute(), new VRingSetDaysTimePickListener(this));
        timePickerDialog.setDialogTitle(activity.getString(R.string.notification_time));
        timePickerDialog.show();
    }
}
