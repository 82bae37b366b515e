/*
 * Click handler that tries to open Gmail when the stored email contains "@gmail" in any letter
 * case and Gmail is installed, then dismisses the alert dialog either way.
 */
package com.seltavio.periodtracker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;

class OpenGmailDialogListener implements View.OnClickListener {

	private final SecurityActivity activity;
	private final AlertDialog alertDialog;

	OpenGmailDialogListener(SecurityActivity activity, AlertDialog alertDialog2) {
		this.activity = activity;
		this.alertDialog = alertDialog2;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.user.getEmail().toLowerCase().contains("@gmail") && AppUtils.isGmailInstalled(activity)) {
			try {
				// The intent carries only a package and no action; if nothing resolves, the
				// exception is logged and the dialog is still dismissed below.
				Intent intent = new Intent();
				intent.setPackage("com.google.android.gm");
				this.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				GaTracker.getInstance().logError(activity, "SecurityActivity", 11, e, "");
				e.printStackTrace();
			}
		}

		alertDialog.dismiss();
	}
}
