/*
 * Watches the password field and unlocks as soon as its text equals the stored password, with no
 * button press. Only afterTextChanged does work; non-matching input is ignored and, unlike the
 * submit listeners, leaves the attempt counter alone. On a match it hides the keyboard, then
 * launches the next intent or, in set-password mode, sets the unlocked flag and returns RESULT_OK,
 * and finishes.
 */
package com.seltavio.periodtracker;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.data.AppState;

class PasswordTextWatcher implements TextWatcher {

	private final SecurityActivity activity;

	PasswordTextWatcher(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String passwordStr = "" + this.activity.passwordInput.getText();
		if (activity.user == null) {
			activity.user = AppSettings.noteDb.getUser(activity, AppSettings.getUserId(activity));
		}

		// Checked after every edit, so the match fires on the keystroke that completes the
		// password.
		if (this.activity.user.getPassword().equals(passwordStr)) {
			((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.passwordInput.getWindowToken(), 0);
			if(!activity.setPasswordMode){
				this.activity.startActivity(this.activity.nextIntent);
			}else{
				AppState.getInstance().unlocked = true;
				this.activity.setResult(Activity.RESULT_OK);
			}
			this.activity.finish();
		}
	}
}
