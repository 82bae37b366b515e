/*
 * Confirm handler that writes a fixed log message, turns the pill display setting off, refreshes
 * the settings list so it shows the change, and closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;

class CalendarClearListener implements DialogInterface.OnClickListener {

	final CalendarSettingActivity activity;

	CalendarClearListener( CalendarSettingActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		CrashLogger.getInstance().writeLog( activity, "隐藏避孕药-有服药通知" );
		AppSettings.setShowPill( activity, false );
		activity.refreshItems();
		dialog.dismiss();
	}

}
