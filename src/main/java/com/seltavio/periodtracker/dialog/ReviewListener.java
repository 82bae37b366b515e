/*
 * Positive button of the review dialog: it sends the analytics event, opens the app's Play Store
 * page and then stops further rate prompts.
 */
package com.seltavio.periodtracker.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.GooglePlayIntents;

class ReviewListener implements DialogInterface.OnClickListener {
    final RateDialogs rateDialogs;
    final MainActivity activity;

    ReviewListener(RateDialogs ratedialogs, MainActivity mainactivity) {
        rateDialogs = ratedialogs;
        activity = mainactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEvent(activity, "AppRate",
                "Like", "Review", null);
        try {
            activity.startActivity(GooglePlayIntents
                    .buildMarketIntent(
                            activity,
                            "http://play.google.com/store/apps/details?id=com.seltavio.periodtracker"));
        } catch (ActivityNotFoundException ex) {
            // If no app handles the market intent, the error is logged and the same store URL is
            // opened through a view intent.
            GaTracker.getInstance().logError(activity, "NewRateDialog", 1, ex, "");
            activity.startActivity(GooglePlayIntents
                    .buildViewIntent(
                            activity,
                            "http://play.google.com/store/apps/details?id=com.seltavio.periodtracker"));
        }
        // This runs after either intent path succeeds; the launch counter goes to 11, so
        // countRateLaunch no longer returns true.
        rateDialogs.disableRatePrompt(activity);
    }
}
