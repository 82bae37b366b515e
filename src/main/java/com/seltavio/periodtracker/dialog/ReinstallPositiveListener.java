/*
 * Positive button of the reinstall dialog: it opens the app's Play Store page and then finishes
 * the owner's activity, clearing the reinstallDialogShown flag first.
 */
package com.seltavio.periodtracker.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.GooglePlayIntents;
import com.dralavia.periodcalendar.data.AppState;

class ReinstallPositiveListener implements DialogInterface.OnClickListener {
    final ReinstallDialog owner;

    ReinstallPositiveListener(ReinstallDialog reinstalldialog) {
        owner = reinstalldialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before anything can throw, so it is reset even if starting the store
        // fails.
        AppState.getInstance().reinstallDialogShown = false;
        try {
            owner.activity
                    .startActivity(GooglePlayIntents
                            .buildMarketIntent(
                                    owner.activity,
                                    "http://play.google.com/store/apps/details?id=com.seltavio.periodtracker"));
        } catch (ActivityNotFoundException e) {
            GaTracker.getInstance().logError(owner.activity,
                    "ReinstallDialog", 0, e, "");
            owner.activity
                    .startActivity(GooglePlayIntents
                            .buildViewIntent(
                                    owner.activity,
                                    "http://play.google.com/store/apps/details?id=com.seltavio.periodtracker"));
        }

        owner.activity.finish();
        // Dismissing after finish can throw once the window is going away; that error is logged as
        // code 1, separate from code 0 for the missing market app.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            GaTracker.getInstance().logError(owner.activity,
                    "ReinstallDialog", 1, e, "");
            e.printStackTrace();
        }
    }

}
