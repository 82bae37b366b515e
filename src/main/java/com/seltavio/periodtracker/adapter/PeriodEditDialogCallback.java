/*
 * Invoked by the period edit dialog's action. It reloads the report through the adapter's
 * data-changed listener with true, and is a no-op when that listener is null.
 */
package com.seltavio.periodtracker.adapter;

import com.seltavio.periodtracker.dialog.DialogCallbacks;

class PeriodEditDialogCallback implements DialogCallbacks.Callback {
    final PeriodEditClickListener2 clickListener;
    PeriodEditDialogCallback(PeriodEditClickListener2 clickListener) { this.clickListener = clickListener; }
    @Override
    public void onAction() {
        if (clickListener.adapter.dataChangedListener != null) clickListener.adapter.dataChangedListener.onDataChanged(true);
    }
}
