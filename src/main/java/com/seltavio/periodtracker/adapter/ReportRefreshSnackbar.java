/*
 * This undo action only asks the adapter's listener for a full reload with true. It does not
 * restore or delete anything itself.
 */
package com.seltavio.periodtracker.adapter;

import com.seltavio.periodtracker.database.PeriodUndoHelper;

class ReportRefreshSnackbar implements PeriodUndoHelper.UndoAction {
    final ReportPeriodAdapter adapter;
    ReportRefreshSnackbar(ReportPeriodAdapter adapter) { this.adapter = adapter; }
    @Override
    public void onUndo() {
        if (adapter.dataChangedListener != null) adapter.dataChangedListener.onDataChanged(true);
    }
}
