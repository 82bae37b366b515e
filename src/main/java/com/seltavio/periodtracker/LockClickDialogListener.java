/*
 * Dialog button handler that, for any button it is attached to, calls retrievePasswordOnline on
 * the security screen.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class LockClickDialogListener implements DialogInterface.OnClickListener {

	private final SecurityActivity activity;

	LockClickDialogListener(SecurityActivity securityActivity) {
		this.activity = securityActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.activity.retrievePasswordOnline();
	}
}
