/*
 * Re-enter handler for the late or too-long pregnancy-end error; it reopens the edit dialog once
 * per owner, as the early-error handler does, but reports the code it was given rather than
 * computing one.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class ReenterLateListener implements DialogInterface.OnClickListener {
    final PregnancyEditDialog owner;
    final int code;

    ReenterLateListener(PregnancyEditDialog owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.canReopen) {
            owner.canReopen = false;
            PregnancyEditDialog dialog2 = new PregnancyEditDialog(owner.context,
                    owner
                            .adapter, owner.position);
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setListener(owner.listener);
            dialog2.show();
        }
        GaTracker.getInstance().sendEvent(owner.context, "ErrorCode点击", "" + code,
                "Re-enter", null);
    }
}
