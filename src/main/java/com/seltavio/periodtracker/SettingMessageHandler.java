/*
 * Handler for the settings screen's background work, keyed by msg.what. Message 3 closes the
 * progress dialog and, when obj holds a file path, offers that file through an ACTION_SEND intent,
 * preferring Gmail when it is installed and retrying without a target package if that launch
 * fails. Message 4 shows progress as a percentage in the dialog, message 0 closes the dialog and
 * opens the feedback dialog, and message 20 only closes the dialog.
 */
package com.seltavio.periodtracker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.seltavio.periodtracker.dialog.FeedbackDialog;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.io.File;

class SettingMessageHandler extends Handler {

	final SettingActivity activity;

	SettingMessageHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			case 3:
				// dismiss is guarded because it can throw IllegalArgumentException when the
				// dialog's window is already detached; the error is logged and handling continues.
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					try {
						activity.progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						GaTracker.getInstance().logError(activity, "SettingActivity", 1, e, "");
						e.printStackTrace();
					}

				}
				// A null obj means there is no file to send, so only the dialog is closed.
				if (msg.obj == null) {
					break;
				}
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("application/octet-stream");
					String appName = activity.getString(R.string.app_name);
					intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.send_history_email_title, appName));
					intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.send_history_email_title, appName));
					// Uri.fromFile builds a file URI from the path string the background task
					// posted.
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File((String) msg.obj)));
					// Restricting the intent to Gmail's package means a failed resolve throws here
					// and falls through to the retry below.
					if (AppUtils.isGmailInstalled(activity)) {
						intent.setPackage("com.google.android.gm");
					}
					activity.startActivity(intent);
					break;
				} catch (ActivityNotFoundException e2) {
					GaTracker.getInstance().logError(activity, "SettingActivity", 2, e2, "");
					e2.printStackTrace();
				}
				try {
					// Retry with the same subject, text and attachment but no package, so any app
					// that accepts ACTION_SEND can take it.
					Intent intent2 = new Intent(Intent.ACTION_SEND);
					intent2.setType("application/octet-stream");
					String appName2 = activity.getString(R.string.app_name);
					intent2.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.send_history_email_title, appName2));
					intent2.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.send_history_email_title, appName2));
					intent2.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File((String) msg.obj)));
					activity.startActivity(intent2);
					return;
				} catch (ActivityNotFoundException e3) {
					e3.printStackTrace();
					GaTracker.getInstance().logError(activity, "SettingActivity", 3, e3, "");
					return;
				}
			case 4:
				try {
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						// arg1 is the percentage: for 40 the message is the prepare-data text,
						// three spaces, then "40%".
						activity.progressDialog.setMessage(activity.getString(R.string.prepare_data) + "   " + msg.arg1 + "%");
					}
					return;
				} catch (Exception e4) {
					GaTracker.getInstance().logError(activity, "SettingActivity", 4, e4, "");
					e4.printStackTrace();
					return;
				}
			case 0:
				try {
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
					GaTracker.getInstance().logError(activity, "SettingActivity", 0, e, "");
					e.printStackTrace();
				}
				// The callback gets this handler so it can reach the activity for mailing and
				// analytics.
				new FeedbackDialog(new FeedbackDialogCallback(this)).showFeedbackDialog(activity);
				break;
			case 20:
				try {
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
				} catch (Exception e) {
					GaTracker.getInstance().logError(activity, "SettingActivity", 0, e, "");
					e.printStackTrace();
				}
		}
	}
}
