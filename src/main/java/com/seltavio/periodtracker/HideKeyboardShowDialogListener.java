/*
 * Click handler that hides the soft keyboard using the clicked view's window token, then shows the
 * security screen's managed dialog with id 0.
 */
package com.seltavio.periodtracker;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardShowDialogListener implements View.OnClickListener {

	private final SecurityActivity activity;

	HideKeyboardShowDialogListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
		this.activity.showDialog(0);
	}
}
