/*
 * Dialog button handler that only calls showLoading on the security screen, whichever button it is
 * attached to.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

class PromptClickListener implements DialogInterface.OnClickListener {

	private final SecurityActivity securityActivity;

	PromptClickListener(SecurityActivity securityActivity) {
		this.securityActivity = securityActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.securityActivity.showLoading();
	}
}
