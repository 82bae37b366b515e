/*
 * View click handler that shows the security screen's managed dialog 3, then dismisses the alert
 * dialog passed in at construction.
 */
package com.seltavio.periodtracker;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ShowDialogThreeDismissListener implements View.OnClickListener {

	private final SecurityActivity activity;
	private final AlertDialog dialog;

	ShowDialogThreeDismissListener(SecurityActivity activity2, AlertDialog dialog2) {
		this.activity = activity2;
		this.dialog = dialog2;
	}

	@Override
	public void onClick(View view) {
		this.activity.showDialog(3);
		this.dialog.dismiss();
	}
}
