/*
 * Dialog button handler that calls retrievePasswordOnline on the security screen, ignoring which
 * button was pressed.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class LockClickListener implements DialogInterface.OnClickListener {

	private final SecurityActivity activity;

	LockClickListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.retrievePasswordOnline();
	}
}
