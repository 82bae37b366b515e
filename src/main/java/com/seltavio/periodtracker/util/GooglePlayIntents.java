/*
 * Builds VIEW intents for a URL, flagged to start in a new task; buildMarketIntent also restricts
 * the intent to the Play Store package. If building throws, the error is logged through GaTracker
 * with code 0 or 1. A fallback intent for the app's own store details page over http is then
 * returned instead of propagating the exception.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GooglePlayIntents {
    public static Intent buildMarketIntent(Context context, String url) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With the package set, only the store app can resolve the intent; starting it where
            // that app is absent raises ActivityNotFoundException.
            intent.setPackage("com.android.vending");
        } catch(Exception e) {
            GaTracker.getInstance().logError(context, "GooglePlayUtil", 0, e, "");
            e.printStackTrace();
            // The fallback has no package restriction, so any app that handles http links can open
            // it.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.seltavio.periodtracker"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent buildViewIntent(Context context, String url) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch(Exception e) {
            GaTracker.getInstance().logError(context, "GooglePlayUtil", 1, e, "");
            e.printStackTrace();
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.seltavio.periodtracker"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
