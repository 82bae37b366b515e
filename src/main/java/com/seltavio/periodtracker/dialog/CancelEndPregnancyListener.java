/*
 * Handles the cancel button of the early pregnancy-end error dialog by only reporting an analytics
 * click event; it reopens nothing and changes no data.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodes;

class CancelEndPregnancyListener implements DialogInterface.OnClickListener {
    final PregnancyEditDialog owner;
    final ErrorCodes info;

    CancelEndPregnancyListener(PregnancyEditDialog owner, ErrorCodes info) {
        this.owner = owner;
        this.info = info;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event label is inputBase plus pregnancyEndEarlyCode, the same code the error message
        // shows.
        GaTracker.getInstance().sendEvent(owner.context, "ErrorCode点击", "" + (info.inputBase + info.pregnancyEndEarlyCode),
                "Cancel", null);
    }
}
