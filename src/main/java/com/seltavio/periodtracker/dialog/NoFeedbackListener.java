/*
 * Handles the decline button of the feedback dialog by only sending an analytics event. Unlike
 * FeedbackListener, it leaves the rate launch count alone, so countRateLaunch can prompt again at
 * the next threshold.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.util.GaTracker;

class NoFeedbackListener implements DialogInterface.OnClickListener {
    final RateDialogs rateDialogs;
    final MainActivity activity;

    NoFeedbackListener(RateDialogs ratedialogs, MainActivity mainactivity) {
        rateDialogs = ratedialogs;
        activity = mainactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, "AppRate",
                "DoNotLike", "NoFeedback", null);
    }
}
