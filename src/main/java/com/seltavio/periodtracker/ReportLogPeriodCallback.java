/*
 * After the error-code dialog is confirmed, adds a period at the stored date with the log screen
 * as source. Only a successful add refreshes the log list, shows an undo snackbar and logs the
 * add.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PeriodUndoHelper;
import com.seltavio.periodtracker.dialog.ErrorCodeDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

class ReportLogPeriodCallback implements ErrorCodeDialog.ErrorCodeConfirmCallback {
    final ReportActivity activity;
    final long date;

    ReportLogPeriodCallback(ReportActivity activity, long date) {
        this.activity = activity;
        this.date = date;
    }

    @Override
    public void onConfirm() {
        PeriodCompat compat = new PeriodCompat();
        compat.setStartDate(date);
        // The tag must be set before addPeriod runs for the add to be attributed to the log
        // screen.
        AppState.getInstance().source = "Log";
        if (AppSettings.dateUtil.addPeriod(activity, AppSettings.dbName, compat)) {
            //添加成功
            activity.logFragment.refresh();
            // The added period goes to the undo helper, and ReportLogSnackbarCallback refreshes
            // the list once an undo happens.
            PeriodUndoHelper undoHelper = new PeriodUndoHelper();
            undoHelper.setDeletedPeriod(compat);
            undoHelper.showUndoSnackbar(activity, R.id.snackbarCoordinatorLayout,
                    R.string.period_added, new ReportLogSnackbarCallback(this));
            TrackLogger.getInstance().logAddPeriod(activity, date, 0L);

        }
    }
}
