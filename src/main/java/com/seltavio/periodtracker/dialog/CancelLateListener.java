/*
 * Reports a cancel click on the late or too-long pregnancy-end error dialog, using the error code
 * chosen by showLateEndError and passed in at construction; nothing else happens.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class CancelLateListener implements DialogInterface.OnClickListener {
    final PregnancyEditDialog owner;
    final int code;

    CancelLateListener(PregnancyEditDialog owner, int code) {
        this.owner = owner;
        this.code = code;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        GaTracker.getInstance().sendEvent(owner.context, "ErrorCode点击", "" + code,
                "Cancel", null);
    }
}
