/*
 * Handles the submit button on the password screen with the same check as the editor action. It
 * bumps the shared inputType counter, loads the user if needed and compares the typed text with
 * the stored password. A wrong entry shows a toast, writes a crash-log line and, once the counter
 * reaches 3, tries to show dialog 0; a right one hides the keyboard and either launches the next
 * intent or, in set-password mode, sets the unlocked flag and returns RESULT_OK before finishing.
 */
package com.seltavio.periodtracker;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

class PasswordSubmitListener implements View.OnClickListener {

	private final SecurityActivity activity;

	PasswordSubmitListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.inputType++;
		String passwordStr = "" + this.activity.passwordInput.getText();
		if (this.activity.user == null) {
			this.activity.user = AppSettings.noteDb.getUser(this.activity, AppSettings.getUserId(this.activity));
		}
		if (!this.activity.user.getPassword().equals(passwordStr)) {
			ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.password_wrong), "\u663e\u793atoast/\u5bc6\u7801\u8f93\u5165\u9875/\u5bc6\u7801\u9519\u8bef");
			if (this.activity.inputType >= 3) {
				// showDialog can throw BadTokenException when the activity's window is no longer
				// valid; the error is logged instead of propagating out of the click.
				try {
					this.activity.showDialog(0);
				} catch (WindowManager.BadTokenException e) {
					GaTracker.getInstance().logError(this.activity, "SecurityActivity", 3, e, "");
					e.printStackTrace();
				}
			}
			CrashLogger.getInstance().writeLog(this.activity, "\u5bc6\u7801\u9519\u8bef");
		} else {
			((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
			if(!activity.setPasswordMode){
				this.activity.startActivity(this.activity.nextIntent);
			}else{
				AppState.getInstance().unlocked = true;
				this.activity.setResult(Activity.RESULT_OK);
			}
			this.activity.finish();
		}
		// Cleared after either outcome, so every attempt starts from an empty field.
		this.activity.passwordInput.setText("");
	}
}
