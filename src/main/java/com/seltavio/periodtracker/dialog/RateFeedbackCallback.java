/*
 * Connects FeedbackDialog to the rate flow: submitted text is posted as a Message, with what set
 * to 13 and the text as obj, to the Handler held by FeedbackListener; skipping does nothing.
 */
package com.seltavio.periodtracker.dialog;

import android.os.Message;

class RateFeedbackCallback implements FeedbackDialog.FeedbackCallback {
    final FeedbackListener outerClass;

    RateFeedbackCallback(FeedbackListener feedbacklistener) {
        outerClass = feedbacklistener;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onSubmit(String content) {
        Message msg = Message.obtain();
        // feedback message code handled by MainActivity
        msg.what = 13;
        msg.obj = content;
        outerClass.handler.sendMessage(msg);
    }
}
