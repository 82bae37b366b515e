/*
 * Click handler for the forgot-password control on the security screen. It hides the soft keyboard
 * using the clicked view's window token, opens the retrieve dialog and sends an analytics event
 * for the page.
 */
package com.seltavio.periodtracker;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.util.GaTracker;

class ForgotPasswordClickListener implements View.OnClickListener {

	private final SecurityActivity activity;

	ForgotPasswordClickListener(SecurityActivity securityActivity) {
		this.activity = securityActivity;
	}

	@Override
	public void onClick(View view) {
		((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
		this.activity.showRetrieveDialog();
		GaTracker.getInstance().sendEvent(this.activity, this.activity.pageName, "\u70b9\u51fb\u5fd8\u8bb0\u5bc6\u7801", "", null);
	}
}
