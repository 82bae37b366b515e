/*
 * Receives the time chosen in the dialog from PatchTimePickerClickListener, stores hour and minute
 * on the patch's pill and shows them formatted by DateFormatter.
 */
package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.dialog.TimePickerDialog;

class PatchTimePickedListener implements TimePickerDialog.TimeSetListener {
    final PatchTimePickerClickListener parent;

    PatchTimePickedListener(PatchTimePickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        parent.activity.pillPatch.getPill().setHour(hour);
        parent.activity.pillPatch.getPill().setMinute(minute);
        // The label uses the picked values directly.
        parent.activity.notificationTimeView.setText(DateFormatter.formatTime(parent.activity, hour, minute));
    }
}
