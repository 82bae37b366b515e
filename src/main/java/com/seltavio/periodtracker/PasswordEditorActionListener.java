/*
 * Checks the password whenever the password field fires an editor action. Each call increments the
 * activity's inputType counter, which PasswordSubmitListener also increments, so attempts from the
 * keyboard and the button add up; once the counter reaches 3, a wrong entry also shows dialog 0. A
 * correct password hides the keyboard and either launches the next intent or, in set-password
 * mode, sets the unlocked flag and returns RESULT_OK, then finishes.
 */
package com.seltavio.periodtracker;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {

	private final SecurityActivity activity;

	PasswordEditorActionListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
		// Incremented before the comparison, so a correct entry is counted as well.
		this.activity.inputType++;
		String passwordStr = "" + this.activity.passwordInput.getText();
		// Loads the user lazily from the note database the first time it is needed.
		if (activity.user == null) {
			activity.user = AppSettings.noteDb.getUser(activity, AppSettings.getUserId(activity));
		}
		if (!this.activity.user.getPassword().equals(passwordStr)) {
			ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.password_wrong), "\u663e\u793atoast/\u5bc6\u7801\u8f93\u5165\u9875/\u5bc6\u7801\u9519\u8bef");
			if (this.activity.inputType >= 3) {
				this.activity.showDialog(0);
			}
		} else {
			((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(textView.getWindowToken(), 0);
			if(!activity.setPasswordMode){
				this.activity.startActivity(this.activity.nextIntent);
			}else{
				AppState.getInstance().unlocked = true;
				this.activity.setResult(Activity.RESULT_OK);
			}
			this.activity.finish();
		}
		this.activity.passwordInput.setText("");
		// Returning false leaves the action unconsumed, so the default editor handling still runs.
		return false;
	}
}
