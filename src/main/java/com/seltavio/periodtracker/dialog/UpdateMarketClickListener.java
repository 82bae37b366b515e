/*
 * Positive-button handler for the restore-failed dialog. It opens this app's store page, trying
 * the market intent first and the plain view intent as a fallback, and then finishes the activity.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.GooglePlayIntents;

class UpdateMarketClickListener implements DialogInterface.OnClickListener {
    final RestoreFailedDialog owner;
    final Activity activity;
    UpdateMarketClickListener(final RestoreFailedDialog owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }


    public void onClick(final DialogInterface dialog, final int which) {
        try{
            activity.startActivity(GooglePlayIntents.buildMarketIntent(activity, "http://play.google.com/store/apps/details?id=com.seltavio.periodtracker"));
        } catch (final ActivityNotFoundException anfe) {
            GaTracker.getInstance().logError(activity, "UpdateAppDialog", 0, anfe, "");
            activity.startActivity(GooglePlayIntents.buildViewIntent(activity, "http://play.google.com/store/apps/details?id=com.seltavio.periodtracker"));
        }
        activity.finish();
    }
}
