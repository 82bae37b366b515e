/*
 * Called when pregnancy mode is turned off from the add-period flow. It asks the adapter's
 * listener for a full reload with true, and does nothing when no listener is set.
 */
package com.seltavio.periodtracker.adapter;

import com.seltavio.periodtracker.dialog.NowPregnancyDialog;

class AddPeriodDialogCallback implements NowPregnancyDialog.PregnancyTurnOffListener {
    final AddPeriodClickListener clickListener;
    AddPeriodDialogCallback(AddPeriodClickListener clickListener) { this.clickListener = clickListener; }
    @Override
    public void onTurnOff() {
        if (clickListener.adapter.dataChangedListener != null) clickListener.adapter.dataChangedListener.onDataChanged(true);
    }
}
