/*
 * Undo callback for periods added by ReportLogPeriodCallback; it refreshes the owning activity's
 * log list after an undo.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.PeriodUndoHelper;

class ReportLogSnackbarCallback implements PeriodUndoHelper.UndoAction {
    final ReportLogPeriodCallback owner;

    ReportLogSnackbarCallback(ReportLogPeriodCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onUndo() {
        owner.activity.logFragment.refresh();
    }
}
