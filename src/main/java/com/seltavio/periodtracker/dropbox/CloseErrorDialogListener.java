/*
 * Negative-button handler used by showAuthFailDialog. It dismisses the dialog, and if dismissal
 * throws, the error is logged to the tracker and printed instead of crashing.
 */
package com.seltavio.periodtracker.dropbox;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class CloseErrorDialogListener implements android.content.DialogInterface.OnClickListener {

	final DropboxActivity activity;

	CloseErrorDialogListener(DropboxActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			GaTracker.getInstance().logError(activity, "DropboxActivity", 2, e, "");
			e.printStackTrace();
		}
	}
}
