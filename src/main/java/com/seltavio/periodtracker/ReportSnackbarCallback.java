/*
 * Undo callback that refreshes the report activity's log list after an undo is chosen from the
 * snackbar.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.PeriodUndoHelper;

class ReportSnackbarCallback implements PeriodUndoHelper.UndoAction {
    final ReportActivity activity;

    ReportSnackbarCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUndo() {
        activity.logFragment.refresh();
    }
}
