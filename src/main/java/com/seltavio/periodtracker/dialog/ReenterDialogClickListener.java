/*
 * Re-enter handler for the period-length error: the first click opens a fresh period edit dialog
 * with the same data, position, removable flag and callback, clearing canEdit so later clicks open
 * nothing. Every click sends the Re-enter analytics event.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodes;

class ReenterDialogClickListener implements DialogInterface.OnClickListener {
    final LogPeriodEditDialog owner;
    final ErrorCodes info;

    ReenterDialogClickListener(LogPeriodEditDialog owner, ErrorCodes info) {
        this.owner = owner;
        this.info = info;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.canEdit) {
            owner.canEdit = false;
            LogPeriodEditDialog dialog2 = new LogPeriodEditDialog(owner.context, owner
                    .adapter, owner.position, owner.removable);
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setCallback(owner.callback);
            dialog2.show();
        }
        GaTracker.getInstance().sendEvent(owner.context, "ErrorCode点击", "" + (info.inputBase + info.periodLengthCode), "Re-enter", null);
    }
}
