/*
 * Clears the hosting BaseActivity's dialogShowing flag whenever the day picker is dismissed,
 * however it closes, so the next show call is not blocked.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class DayPickerDismissListener implements
	DialogInterface.OnDismissListener {
final NotificationDayPickerDialog owner;

DayPickerDismissListener(
		NotificationDayPickerDialog owner) {
	this.owner = owner;
}

@Override
public void onDismiss(DialogInterface dia) {
	((BaseActivity) owner.context).dialogShowing = false;
}
}
