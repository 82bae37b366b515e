/*
 * Dialog button handler whose click only closes the dialog, without changing any setting.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final CalendarSettingActivity activity;

	DialogDismissListener( CalendarSettingActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
	}

}
