/*
 * Positive-button handler for ErrorCodeDialog. It runs the caller's confirm callback, if one was
 * given, and then sends a "Continue" analytics event.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodeSettings;

class ContinueClickListener implements DialogInterface.OnClickListener {
    final ErrorCodeDialog owner;
    final ErrorCodeDialog.ErrorCodeConfirmCallback callback;
    final Context context;
    final int errorCode;
    final ErrorCodeSettings settings;
    ContinueClickListener(final ErrorCodeDialog owner, final ErrorCodeDialog.ErrorCodeConfirmCallback callback, final Context context, final int errorCode, final ErrorCodeSettings settings) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
        this.errorCode = errorCode;
        this.settings = settings;
    }


    public void onClick(DialogInterface dialog, int which) {
        // A null callback is allowed; in that case the click is only logged.
        if (callback != null) {
            callback.onConfirm();
        }
        // This runs after the callback, so if onConfirm throws, no event is sent. Like
        // CancelClickListener, the label adds errorCodeOffset rather than errorCodeBase.
        GaTracker.getInstance().sendEvent(context, "ErrorCode点击", (errorCode + settings.errorCodeOffset) + "", "Continue", null);
    }
}
