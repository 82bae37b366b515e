/*
 * Handles the SD card tip's OK button by recording the choice and dismissing the tip, logging any
 * dismiss failure under code 0.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.util.GaTracker;

class SdCardOkClickListener implements
	DialogInterface.OnClickListener {
final SdCardDialog owner;
final MainActivity activity;

SdCardOkClickListener(SdCardDialog owner,
		MainActivity act) {
	this.owner = owner;
	activity = act;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	GaTracker.getInstance().sendEventDefault(activity,
			activity.pageName, "SD卡对话框", "确定", null);
	try {
		dialog.dismiss();
	} catch (Exception e) {
		GaTracker.getInstance().logError(activity, "OnSDcardDialog",
				0, e, "");
		e.printStackTrace();
	}
}
}
