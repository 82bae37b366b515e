package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.dialog.TimePickerDialog;

/**
 * Stores the picked reminder time on the pill and shows it.
 */
class PillSetDaysTimePickListener implements TimePickerDialog.TimeSetListener {
    final PillSetDaysTimeClickListener parent;

    PillSetDaysTimePickListener(PillSetDaysTimeClickListener pillSetDaysTimeClickListener) {
        parent = pillSetDaysTimeClickListener;
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        // Stores hour and minute on the setting, then shows them through DateFormatter.formatTime.
        parent.activity.pillSetting.getPill().setHour(hour);
        parent.activity.pillSetting.getPill().setMinute(minute);
        parent.activity.notifyTimeText.setText(DateFormatter.formatTime(parent.activity, hour, minute));
    }
}
