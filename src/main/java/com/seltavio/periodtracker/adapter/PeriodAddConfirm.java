/*
 * Runs when the user confirms the error-code dialog for a new period. It builds a PeriodCompat
 * that starts at the stored date, marks AppState's addSource as "Log" and saves it through
 * addPeriod. Only on success does it refresh the adapter's listener with true, show an undo
 * snackbar that holds the new period, and log the add with 0L as the second value.
 */
package com.seltavio.periodtracker.adapter;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PeriodUndoHelper;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.dialog.ErrorCodeDialog;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

class PeriodAddConfirm implements ErrorCodeDialog.ErrorCodeConfirmCallback {
    final ReportPeriodAdapter adapter;
    final long date;
    PeriodAddConfirm(ReportPeriodAdapter adapter, long date) { this.adapter = adapter; this.date = date; }

    @Override
    public void onConfirm() {
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(this.date);
        // addSource lives on the shared AppState singleton. It is set before the save and is not
        // reset afterwards.
        AppState.getInstance().addSource = "Log";
        boolean success = AppSettings.DateUtil.addPeriod(adapter.activity, AppSettings.dbHelper, p);
        if (success) {
            if (adapter.dataChangedListener != null) adapter.dataChangedListener.onDataChanged(true);
            PeriodUndoHelper helper = new PeriodUndoHelper();
            helper.setDeletedPeriod(p);
            helper.showUndoSnackbar(adapter.activity, R.id.snackbarCoordinatorLayout,
                R.string.period_added, new PeriodAddedSnackbar(this));
            TrackLogger.getInstance().logAddPeriod(adapter.activity, this.date, 0L);
        }
    }
}
