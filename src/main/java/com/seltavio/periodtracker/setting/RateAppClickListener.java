/*
 * Dialog button handler that opens a Google Play listing. It first tries the store intent built by
 * GooglePlayIntents, and if that fails it uses a plain view intent for the same link.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.GooglePlayIntents;

class RateAppClickListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    RateAppClickListener(BackupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(GooglePlayIntents.buildMarketIntent(activity, "http://play.google.com/store/apps/details?id=com.google.android.gms"));
        } catch (ActivityNotFoundException ex) {
            GaTracker.getInstance().logError(activity, "BackupActivity", 54, ex, "");

            activity.startActivity(GooglePlayIntents.buildViewIntent(activity, "http://play.google.com/store/apps/details?id=com.google.android.gms"));
        }
    }
}
