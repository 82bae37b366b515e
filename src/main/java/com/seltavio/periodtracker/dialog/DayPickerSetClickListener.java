/*
 * Handles the day picker's set button by recording a set event and passing the wheel position to
 * the owner's listener.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class DayPickerSetClickListener implements
	DialogInterface.OnClickListener {
final NotificationDayPickerDialog owner;

DayPickerSetClickListener(
		NotificationDayPickerDialog owner) {
	this.owner = owner;
}

@Override
public void onClick(DialogInterface dia, int which) {
	GaTracker.getInstance().sendEvent(owner.context,
			"NotificationDayPickerDialog", "set", "", null);

	if (owner.listener != null) {
		// The value is an index from 0 to 14: 0 for the same day, n for n days before.
		owner.listener.onDaySelected(owner.dayPicker.getValue());
	}
}
}
