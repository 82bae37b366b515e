/*
 * Stores the calendar option chosen in a dialog, then refreshes the settings list and dismisses
 * the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class CalendarWeekListener implements DialogInterface.OnClickListener {

	final CalendarSettingActivity activity;

	CalendarWeekListener( CalendarSettingActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {

		// Index 0 is stored as 9, and later indexes shift down by one, so index 1 saves 0 and
		// index 3 saves 2.
		if ( which == 0 ) {
			AppSettings.setCalendarOption( activity, 9 );
		} else {
			AppSettings.setCalendarOption( activity, ( which - 1 ) );
		}
		activity.refreshItems();
		dialog.dismiss();

	}

}
