/*
 * Callback for the feedback dialog opened by DropboxHandler code 21: skipping does nothing, while
 * submitting emails the text and logs an analytics event, reaching the activity through the
 * handler's activity field.
 */
package com.seltavio.periodtracker.dropbox;

import com.seltavio.periodtracker.dialog.FeedbackDialog;
import com.seltavio.periodtracker.util.FeedbackMailer;
import com.seltavio.periodtracker.util.GaTracker;

class FeedbackListener implements FeedbackDialog.FeedbackCallback {
    final DropboxHandler handler;
    FeedbackListener(DropboxHandler handler) {
        this.handler = handler;
    }
    @Override public void onSkip() {
        // Empty
    }
    @Override public void onSubmit(String feedback) {
        FeedbackMailer.sendFeedbackEmail(handler.activity, "DropboxActivity feedback", feedback);
        GaTracker.getInstance().sendEvent(handler.activity, "feedback", "DropboxActivity", handler.activity.pageName , null);
    }
}
