/*
 * Confirm handler with the same steps as ConfirmLogListener: delete the owner's period, notify the
 * callback if one is set, close the owner dialog, then log the deletion with the saved start date
 * only when the delete call returned true.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;

class ConfirmLogRetryListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    ConfirmLogRetryListener(DeleteClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean deleted;
        long periodStart = this.parent.owner.period.getStartDate();

        deleted = AppSettings.DateUtil.deletePeriod(this.parent.owner.context, AppSettings.periodStore, this.parent.owner.period);
        // The callback runs whether or not deletion succeeded.
        if (this.parent.owner.callback != null)
            this.parent.owner.callback.onAction();
        this.parent.owner.dismiss();
        if (deleted)
            TrackLogger.getInstance().logDeletePeriod(this.parent.owner.context, periodStart);
    }
};
