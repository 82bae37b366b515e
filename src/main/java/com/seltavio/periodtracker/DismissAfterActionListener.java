/*
 * View click handler that calls showSendEmailDialog on the security screen and only then dismisses
 * the alert dialog it was constructed with.
 */
package com.seltavio.periodtracker;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DismissAfterActionListener implements View.OnClickListener {

	private final SecurityActivity secirutyActivity;
	private final AlertDialog alertDialog;

	DismissAfterActionListener(SecurityActivity secirutyActivity, AlertDialog alertDialog) {
		this.secirutyActivity = secirutyActivity;
		this.alertDialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		this.secirutyActivity.showSendEmailDialog();
		alertDialog.dismiss();
	}
}
