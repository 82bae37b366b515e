/*
 * Writes the picked hour and minute onto vRingManager's pill and shows them, formatted, in
 * notifyTimeText; nothing is saved here.
 */
package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.dialog.TimePickerDialog;

class VRingSetDaysTimePickListener implements TimePickerDialog.TimeSetListener {
    final VRingSetDaysTimeClickListener parent;

    VRingSetDaysTimePickListener(VRingSetDaysTimeClickListener vRingSetDaysTimeClickListener) {
        parent = vRingSetDaysTimeClickListener;
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        parent.activity.vRingManager.getPill().setHour(hour);
        parent.activity.vRingManager.getPill().setMinute(minute);
        parent.activity.notifyTimeText.setText(DateFormatter.formatTime(parent.activity, hour, minute));
    }
}
