/*
 * Runs after the pregnancy edit dialog acts. It makes the adapter's listener reload with true, and
 * it is skipped if no listener is set.
 */
package com.seltavio.periodtracker.adapter;

import com.seltavio.periodtracker.dialog.DialogCallbacks;

class PregnancyEditDialogCallback implements DialogCallbacks.Callback {
    final PregnancyEditClickListener clickListener;
    PregnancyEditDialogCallback(PregnancyEditClickListener clickListener) { this.clickListener = clickListener; }
    @Override
    public void onAction() {
        if (clickListener.adapter.dataChangedListener != null) clickListener.adapter.dataChangedListener.onDataChanged(true);
    }
}
