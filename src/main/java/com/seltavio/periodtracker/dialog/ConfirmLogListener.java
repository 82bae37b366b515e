/*
 * Runs when the user confirms deleting a period: it deletes the owner's period from storage, runs
 * the owner's callback if set, closes the owner dialog, and logs the deletion only if the delete
 * call returned true.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;

class ConfirmLogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    ConfirmLogListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean deleted;
        // The start date is read before the delete call so the log entry still has it afterwards.
        long periodStart = this.parent.owner.period.getStartDate();

        deleted = AppSettings.DateUtil.deletePeriod(this.parent.owner.context, AppSettings.periodStore, this
                .parent.owner.period);
        if (this.parent.owner.callback != null)
            this.parent.owner.callback.onAction();

        this.parent.owner.dismiss();
        if (deleted)
            TrackLogger.getInstance().logDeletePeriod(this.parent.owner.context, periodStart);
    }
};
