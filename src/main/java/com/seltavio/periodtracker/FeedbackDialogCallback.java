/*
 * Callback for the feedback dialog opened by the settings handler: skipping does nothing, while
 * submitting mails the message through FeedbackMailer and sends a feedback analytics event tagged
 * with the page name.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.dialog.FeedbackDialog;
import com.seltavio.periodtracker.util.FeedbackMailer;
import com.seltavio.periodtracker.util.GaTracker;

class FeedbackDialogCallback implements FeedbackDialog.FeedbackCallback {

	private final SettingMessageHandler handler;

	FeedbackDialogCallback(SettingMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSkip() {

	}

	@Override
	public void onSubmit(String message) {
		FeedbackMailer.sendFeedbackEmail(handler.activity, null, message);
		GaTracker.getInstance().sendEvent(handler.activity, "feedback", "bug report", handler.activity.pageName, null);
	}
}
