/*
 * Positive button of the first rating dialog, which opens the review dialog next; the analytics
 * event for this choice is sent by showReviewDialog, not here.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.MainActivity;

class RateLikeListener implements DialogInterface.OnClickListener {
    final RateDialogs rateDialogs;
    final MainActivity activity;

    RateLikeListener(RateDialogs ratedialogs, MainActivity mainactivity) {
        rateDialogs = ratedialogs;
        activity = mainactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        rateDialogs.showReviewDialog(activity);
    }
}
