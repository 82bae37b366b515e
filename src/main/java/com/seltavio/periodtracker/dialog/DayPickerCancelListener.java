/*
 * Clears the hosting BaseActivity's dialogShowing flag when the day picker is cancelled, for
 * example with the back key, so show works again.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.BaseActivity;

class DayPickerCancelListener implements
	DialogInterface.OnCancelListener {
final NotificationDayPickerDialog owner;

DayPickerCancelListener(
		NotificationDayPickerDialog owner) {
	this.owner = owner;
}

@Override
public void onCancel(DialogInterface dia) {
	((BaseActivity) owner.context).dialogShowing = false;
}
}
