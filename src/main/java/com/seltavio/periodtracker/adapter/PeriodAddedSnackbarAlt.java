/*
 * On undo after a period is added through PeriodAddConfirmAlt, this only triggers a full reload
 * with true. It is skipped when the adapter has no listener.
 */
package com.seltavio.periodtracker.adapter;

import com.seltavio.periodtracker.database.PeriodUndoHelper;

class PeriodAddedSnackbarAlt implements PeriodUndoHelper.UndoAction {
    final PeriodAddConfirmAlt confirm;
    PeriodAddedSnackbarAlt(PeriodAddConfirmAlt confirm) { this.confirm = confirm; }
    @Override
    public void onUndo() {
        if (confirm.adapter.dataChangedListener != null) confirm.adapter.dataChangedListener.onDataChanged(true);
    }
}
