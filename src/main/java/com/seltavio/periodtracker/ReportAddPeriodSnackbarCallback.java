/*
 * Undo callback for a period added through ReportAddPeriodCallback; it refreshes the owning
 * activity's log list after an undo.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.PeriodUndoHelper;

class ReportAddPeriodSnackbarCallback implements PeriodUndoHelper.UndoAction {
    final ReportAddPeriodCallback owner;

    ReportAddPeriodSnackbarCallback(ReportAddPeriodCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onUndo() {
        owner.activity.logFragment.refresh();
    }
}
