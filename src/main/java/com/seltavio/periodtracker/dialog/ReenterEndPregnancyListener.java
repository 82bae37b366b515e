/*
 * Re-enter handler for the early pregnancy-end error: while the owner's canReopen is true it
 * clears it and opens a new edit dialog for the same list position, carrying over the listener and
 * blocking outside-touch cancel. The analytics event is sent on every click.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodes;

class ReenterEndPregnancyListener implements DialogInterface.OnClickListener {
    final PregnancyEditDialog owner;
    final ErrorCodes info;

    ReenterEndPregnancyListener(PregnancyEditDialog owner, ErrorCodes info) {
        this.owner = owner;
        this.info = info;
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

        GaTracker.getInstance().sendEvent(owner.context, "ErrorCode点击", "" + (info.inputBase + info.pregnancyEndEarlyCode), "Re-enter", null);

    }
}
