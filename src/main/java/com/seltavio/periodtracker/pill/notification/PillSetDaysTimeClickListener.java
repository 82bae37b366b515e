package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.dialog.TimePickerDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

/**
 * Opens the time picker for the pill reminder on its stored hour and minute.
 */
class PillSetDaysTimeClickListener implements View.OnClickListener {
    final PillSetDaysActivity activity;

    PillSetDaysTimeClickListener(PillSetDaysActivity pillSetDaysActivity) {
        activity = pillSetDaysActivity;
    }

    @Override
    public void onClick(View view) {
        // The tap is logged, then the picker opens at the stored hour and minute; the chosen time
        // comes back through PillSetDaysTimePickListener.
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "点击设置时间", "", null);
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, activity.pillSetting.getPill().getHour(), activity.pillSetting.getPill().getMinute(), new PillSetDaysTimePickListener(this));
        timePickerDialog.setDialogTitle(activity.getString(R.string.notification_time));
        timePickerDialog.show();
    }
}
