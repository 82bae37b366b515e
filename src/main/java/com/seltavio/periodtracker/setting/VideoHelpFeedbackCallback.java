/*
 * Feedback dialog callback for the help screen: skipping does nothing, while submitting mails the
 * text under a help feedback subject and logs a feedback analytics event tagged with the
 * activity's page name, read through the handler.
 */
package com.seltavio.periodtracker.setting;

import com.seltavio.periodtracker.dialog.FeedbackDialog;
import com.seltavio.periodtracker.util.FeedbackMailer;
import com.seltavio.periodtracker.util.GaTracker;

class VideoHelpFeedbackCallback implements FeedbackDialog.FeedbackCallback {
    final VideoHelpHandler handler;

    VideoHelpFeedbackCallback(VideoHelpHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onSubmit(String feedback) {
        FeedbackMailer.sendFeedbackEmail(handler.activity, "Help feedback", feedback);
        GaTracker.getInstance().sendEvent(handler.activity, "feedback", "Help", handler.activity.pageName, null);
    }
}
