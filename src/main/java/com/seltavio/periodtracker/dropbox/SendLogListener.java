/*
 * Send-log button of the damaged-storage dialog. It starts copyDebugLog, which shows its own
 * progress dialog, then dismisses this dialog.
 */
package com.seltavio.periodtracker.dropbox;

import android.content.DialogInterface;

class SendLogListener implements android.content.DialogInterface.OnClickListener {

	final DropboxActivity activity;

	SendLogListener(DropboxActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.copyDebugLog();
		dialog.dismiss();
	}
}
