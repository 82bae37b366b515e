/*
 * Handles the continue button on the cycle-length error alert. It saves the out-of-range length
 * that was captured when the alert was built, then reports the click with errorCodeBase plus
 * errorCodeOffset.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodes;

class ErrorCodeContinueListener implements DialogInterface.OnClickListener {

    final CycleLengthDialog cycleDialog;

    /**
     * Captured when the alert was built, so later edits to the dialog's own cycleLength do not
     * change what gets saved here.
     */
    final int cycleLength;
    final ErrorCodes info;

    ErrorCodeContinueListener(CycleLengthDialog cycleDialog, int cycleLength, ErrorCodes info) {
        this.cycleDialog = cycleDialog;
        this.cycleLength = cycleLength;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cycleDialog.saveCycleLength(cycleLength);
        GaTracker.getInstance().sendEvent(cycleDialog.context,
                "ErrorCode点击", "" + (info.errorCodeBase + info.errorCodeOffset), "Continue", null);
    }
}
