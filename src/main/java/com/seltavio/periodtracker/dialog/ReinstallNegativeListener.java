/*
 * Negative button of the reinstall dialog: it sets AppState's exitApp flag, clears the
 * reinstallDialogShown flag and finishes the owner's activity.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.data.AppState;

class ReinstallNegativeListener implements DialogInterface.OnClickListener {
    final ReinstallDialog owner;

    ReinstallNegativeListener(ReinstallDialog reinstalldialog) {
        owner = reinstalldialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppState.getInstance().exitApp = true;
        AppState.getInstance().reinstallDialogShown = false;
        owner.activity.finish();
    }
}
