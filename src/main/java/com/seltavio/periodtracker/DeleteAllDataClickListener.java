/*
 * Confirmation-button handler on the settings screen that resets the whole app through
 * AppUtils.resetApp and then records the deletion in the track log.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.util.AppUtils;

class DeleteAllDataClickListener implements DialogInterface.OnClickListener {

	private final SettingActivity activity;

	DeleteAllDataClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.resetApp(this.activity);
		TrackLogger.getInstance().writeEntry(this.activity, "delete all app data");
	}
}
