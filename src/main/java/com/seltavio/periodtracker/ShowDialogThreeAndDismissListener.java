/*
 * Dialog button handler that shows the security screen's managed dialog 3 and then dismisses the
 * dialog whose button was pressed.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class ShowDialogThreeAndDismissListener implements DialogInterface.OnClickListener {

	private final SecurityActivity activity;

	ShowDialogThreeAndDismissListener(SecurityActivity securityActivity) {
		this.activity = securityActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.activity.showDialog(3);
		dialogInterface.dismiss();
	}
}
