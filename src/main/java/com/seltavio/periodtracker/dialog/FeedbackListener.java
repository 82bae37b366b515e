/*
 * Handles the button of the rate feedback dialog that agrees to give feedback. It records the
 * analytics event and opens a FeedbackDialog whose callback posts the submitted text through the
 * stored Handler. It then sets the launch count past its limit, so countRateLaunch stops
 * prompting.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;
import android.os.Handler;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.util.GaTracker;

class FeedbackListener implements DialogInterface.OnClickListener {
    final RateDialogs rateDialogs;
    final MainActivity activity;
    final Handler handler;

    FeedbackListener(RateDialogs ratedialogs, MainActivity mainactivity, Handler handler) {
        rateDialogs = ratedialogs;
        activity = mainactivity;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, "AppRate",
                "DoNotLike", "Feedback", null);
        FeedbackDialog fDialog = new FeedbackDialog(
                new RateFeedbackCallback(this));
        fDialog.showFeedbackDialog(activity);
        rateDialogs.disableRatePrompt(activity);
    }
}
