/*
 * Negative button of the first rating dialog, which opens the feedback dialog and passes on the
 * Handler so that FeedbackListener and its callback can later post the submitted feedback.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;
import android.os.Handler;

import com.seltavio.periodtracker.MainActivity;

class RateNotLikeListener implements DialogInterface.OnClickListener {
    final RateDialogs rateDialogs;
    final MainActivity activity;
    final Handler handler;

    RateNotLikeListener(RateDialogs ratedialogs, MainActivity mainactivity, Handler handler) {
        rateDialogs = ratedialogs;
        activity = mainactivity;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        rateDialogs.showFeedbackDialog(activity, handler);
    }
}
