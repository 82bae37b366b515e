/*
 * Dialog button handler that dismisses the pressed dialog first and only then shows managed dialog
 * 3 on the security screen.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class ShowDialogThreeListener implements DialogInterface.OnClickListener {

	private final SecurityActivity activity;

	ShowDialogThreeListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDialog(3);
	}
}
