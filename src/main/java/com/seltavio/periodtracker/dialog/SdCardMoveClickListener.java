/*
 * Handles the SD card tip's move button: it records the choice, opens the system app details
 * screen for the app's package, then closes the tip.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.util.GaTracker;

class SdCardMoveClickListener implements
	DialogInterface.OnClickListener {
final SdCardDialog owner;
final MainActivity activity;

SdCardMoveClickListener(SdCardDialog owner,
		MainActivity act) {
	this.owner = owner;
	activity = act;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	GaTracker.getInstance().sendEventDefault(activity,
			activity.pageName, "SD卡对话框", "移动到手机", null);
	// Launch and dismiss have separate try blocks, logged as codes 1 and 2, so the tip is still
	// dismissed when the settings screen cannot open.
	try {
		
		Uri uri = Uri
				.parse("package:com.seltavio.periodtracker");
		Intent i = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
		activity.startActivity(i);
	} catch (Exception e) {
		GaTracker.getInstance().logError(activity, "OnSDcardDialog",
				1, e, "");
		e.printStackTrace();
	}
	try {
		dialog.dismiss();
	} catch (Exception e) {
		GaTracker.getInstance().logError(activity, "OnSDcardDialog",
				2, e, "");
		e.printStackTrace();
	}
}
}
