/*
 * Negative-button handler for ErrorCodeDialog. It only sends a "Cancel" analytics event and never
 * runs the confirm callback, so the pending period is not added.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodeSettings;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ErrorCodeDialog owner;
    final Context context;
    final int errorCode;
    final ErrorCodeSettings settings;
    CancelClickListener(final ErrorCodeDialog owner, final Context context, final int errorCode, final ErrorCodeSettings settings) {
        this.owner = owner;
        this.context = context;
        this.errorCode = errorCode;
        this.settings = settings;
    }


    public void onClick(DialogInterface dialog, int which) {
        // The label here is errorCode plus errorCodeOffset, while the dialog text shows errorCode
        // plus errorCodeBase. The two numbers match only when base and offset are equal.
        GaTracker.getInstance().sendEvent(context, "ErrorCode点击", (errorCode + settings.errorCodeOffset) + "", "Cancel", null);
    }
}
