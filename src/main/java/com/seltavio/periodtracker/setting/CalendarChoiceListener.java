/*
 * Saves the first day of the week picked in a single-choice dialog, then refreshes the settings
 * list and closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class CalendarChoiceListener implements DialogInterface.OnClickListener {

	final CalendarSettingActivity activity;

	CalendarChoiceListener( CalendarSettingActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		int firstDay = 0;
		// Maps the list index to the stored value: 0 stays 0, 1 stays 1 and 2 becomes 6. Any other
		// index keeps the default 0.
		switch ( which ) {
			case 0:
				firstDay = 0;
				break;
			case 1:
				firstDay = 1;
				break;
			case 2:
				firstDay = 6;
				break;
		}
		AppSettings.setFirstDayOfWeek( activity, firstDay );
		activity.refreshItems();
		dialog.dismiss();

	}

}
