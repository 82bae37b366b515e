/*
 * Positive-button handler for the update dialog. It records the offered version as acted on, opens
 * the store through GooglePlayIntents, and resets the update status to 0.
 */
package com.seltavio.periodtracker.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.GooglePlayIntents;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final AppUpdateChecker owner;
    final Context context;
    final int version;
    final String url_Market;
    UpdateClickListener(final AppUpdateChecker owner, final Context context, final int version, final String url_Market) {
        this.owner = owner;
        this.context = context;
        this.version = version;
        this.url_Market = url_Market;
    }

    public void onClick(final DialogInterface s, final int which) {

        // Saving the version first means AppUpdateChecker will not offer this version again,
        // because it requires a strictly newer update_ver.
        AppSettings.setLastUpdateVersion(context, version);
        try {
            context.startActivity(GooglePlayIntents.buildMarketIntent(context, url_Market));
        } catch (final ActivityNotFoundException anfe) {
            GaTracker.getInstance().logError(context, "UpdateDialog", 2, anfe, "");
            context.startActivity(GooglePlayIntents.buildViewIntent(context, url_Market));
        }
        AppSettings.setUpdateStatus(context, 0);
    }
}
