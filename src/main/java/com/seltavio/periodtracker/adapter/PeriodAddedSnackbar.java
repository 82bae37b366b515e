/*
 * When the user taps undo after adding a period, this asks the adapter's listener for a full
 * reload with true. It does not itself change any stored data.
 */
package com.seltavio.periodtracker.adapter;

import com.seltavio.periodtracker.database.PeriodUndoHelper;

class PeriodAddedSnackbar implements PeriodUndoHelper.UndoAction {
    final PeriodAddConfirm confirm;
    PeriodAddedSnackbar(PeriodAddConfirm confirm) { this.confirm = confirm; }
    @Override
    public void onUndo() {
        if (confirm.adapter.dataChangedListener != null) confirm.adapter.dataChangedListener.onDataChanged(true);
    }
}
