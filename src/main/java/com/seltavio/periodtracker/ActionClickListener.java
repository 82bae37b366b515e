/*
 * Dialog button handler that, whichever button it is attached to, calls showSendEmailDialog on the
 * security screen.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {

	private final SecurityActivity activity;

	ActionClickListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		this.activity.showSendEmailDialog();
	}
}
