/*
 * Handles the day picker's cancel button. It records a cancel event and clears the hosting
 * activity's dialogShowing flag, so NotificationDayPickerDialog.show can open a dialog again;
 * owner.context must be a BaseActivity.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.util.GaTracker;

class DayPickerCancelClickListener implements
	DialogInterface.OnClickListener {
final NotificationDayPickerDialog owner;

DayPickerCancelClickListener(
		NotificationDayPickerDialog owner) {
	this.owner = owner;
}

@Override
public void onClick(DialogInterface dia, int which) {
	GaTracker.getInstance().sendEvent(owner.context,
			"NotificationDayPickerDialog", "cancle", "", null);
	((BaseActivity) owner.context).dialogShowing = false;
}
}
