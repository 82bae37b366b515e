/*
 * Handles the change button on the cycle-length error alert. It resets the dialog's length to 28
 * and updates the number and day unit without saving. It then sends an analytics event with the
 * same code the alert showed, errorCodeBase plus errorCodeOffset.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.dralavia.periodcalendar.config.ErrorCodes;

class ErrorCodeChangeListener implements DialogInterface.OnClickListener {

    final CycleLengthDialog cycleDialog;

    final ErrorCodes info;

    ErrorCodeChangeListener(CycleLengthDialog cycleDialog, ErrorCodes info) {
        this.cycleDialog = cycleDialog;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 28 lies inside the 21–36 range that the set button accepts, so pressing set next saves
        // it directly.
        cycleDialog.cycleLength = 28;
        cycleDialog.dataText.setText(String.valueOf(cycleDialog.cycleLength));
        cycleDialog.unitText.setText(LanguageUtils.getDayUnit(cycleDialog.cycleLength, cycleDialog.context));
        GaTracker.getInstance().sendEvent(cycleDialog.context,
                "ErrorCode点击", "" + (info.errorCodeBase + info.errorCodeOffset), "Change", null);
    }
}
