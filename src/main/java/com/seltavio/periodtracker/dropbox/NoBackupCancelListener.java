/*
 * Cancel button of the no-backup dialog. It dismisses the dialog and leaves the activity's state
 * as it is.
 */
package com.seltavio.periodtracker.dropbox;

import android.content.DialogInterface;

class NoBackupCancelListener implements android.content.DialogInterface.OnClickListener {

	final DropboxActivity activity;

	NoBackupCancelListener(DropboxActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
