/*
 * Reports an OK click on an error-code dialog to analytics, sending the code given at construction
 * as the event label and using the stored context rather than the owner's.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class ErrorCodeOkListener implements DialogInterface.OnClickListener {

    final AheadDialog owner;

    final Context context;

    final int code;

    ErrorCodeOkListener(AheadDialog owner, Context context, int code) {
        this.owner = owner;
        this.context = context;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        GaTracker.getInstance().sendEvent(context, "ErrorCode点击", "" + code, "OK", null);
    }
}
