/*
 * Checks the typed security answer against the stored user's answer when a dialog button is
 * pressed. On a mismatch it reopens the retrieve dialog, shows a toast and writes a crash-log
 * line; on a match it resets the password and either launches the activity's next intent or, in
 * set-password mode, sets the shared unlocked flag and returns RESULT_OK, then finishes. The input
 * field is cleared on both paths.
 */
package com.seltavio.periodtracker;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

class AnswerClickListener implements DialogInterface.OnClickListener {

	private final SecurityActivity activity;
	private final EditText input;

	AnswerClickListener(SecurityActivity activity, EditText text) {
		this.activity = activity;
		this.input = text;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Concatenating with an empty string turns the Editable into a String, giving "null" if
		// getText returned null.
		String answer = "" + this.input.getText();
		InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
		if (imm != null && this.input != null) {
			imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		}
		// Exact, case-sensitive comparison, so an answer that differs only in case or spacing
		// counts as wrong.
		if (!this.activity.user.getAnswer().equals(answer)) {
			activity.showRetrieveDialog();
			if(!activity.setPasswordMode){
				activity.addAccountView.setVisibility(View.VISIBLE);
			}
			ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.answer_wrong), "\u663e\u793atoast/\u5bc6\u7801\u8f93\u5165\u9875/\u7b54\u6848\u9519\u8bef");
			CrashLogger.getInstance().writeLog(this.activity, "\u5bc6\u7801\u95ee\u9898\u7b54\u6848\u9519\u8bef");
		} else {
			this.activity.resetPassword();
			if(!activity.setPasswordMode){
				this.activity.startActivity(this.activity.nextIntent);
			}else{
				// Sets the AppState singleton's flag before returning RESULT_OK to the caller that
				// started this screen for a result.
				AppState.getInstance().unlocked = true;
				this.activity.setResult(Activity.RESULT_OK);
			}
			this.activity.finish();
		}
		// Runs after either branch so a rejected answer is not left in the field for the next
		// attempt.
		this.input.setText("");
	}
}
