/*
 * Handler on the security screen's thread that reacts to messages posted by its background tasks.
 * Message 2 carries the file path from DebugLogCopyTask and hands it to sendEmail. Message 3
 * focuses the password field if there is one and toggles the soft keyboard. Message 4 carries the
 * forgot-password result from ForgotPasswordSendTask.
 */
package com.seltavio.periodtracker;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.util.GaTracker;

class SecurityMessageHandler extends Handler {

	private final SecurityActivity activity;

	SecurityMessageHandler(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				this.activity.sendEmail(msg.obj.toString());
				return;
			case 3:
				if (this.activity.passwordInput != null) {
					this.activity.passwordInput.requestFocus();
				}
				InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
				inputMethodManager.toggleSoftInput(2, 2);
				return;
			case 4:
				try {
					// The result is acted on only while the progress dialog is still showing;
					// otherwise the message is dropped with no analytics event and no dialog.
					if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
						this.activity.progressDialog.dismiss();
						// arg1 of 1 means failure and selects dialog 5; any other value is treated
						// as success and selects dialog 4.
						if (msg.arg1 == 1) {
							GaTracker.getInstance().sendEventDefault(activity, this.activity.pageName, "\u627e\u56de\u5bc6\u7801\u90ae\u4ef6\u7ed3\u679c\u7edf\u8ba1", "\u5931\u8d25", null);
							this.activity.showDialog(5);
							return;
						}
						GaTracker.getInstance().sendEventDefault(activity, this.activity.pageName, "\u627e\u56de\u5bc6\u7801\u90ae\u4ef6\u7ed3\u679c\u7edf\u8ba1", "\u6210\u529f", null);
						this.activity.showDialog(4);
						return;
					}
					return;
				} catch (Exception e) {
					GaTracker.getInstance().logError(activity, "SecurityActivity", 4, e, "");
					e.printStackTrace();
					return;
				}
			default:
				return;
		}
	}
}
