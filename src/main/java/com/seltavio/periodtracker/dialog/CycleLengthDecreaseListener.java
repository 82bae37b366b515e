/*
 * Lowers the owning dialog's cycle length by one day and refreshes the number and its plural day
 * unit. At 1 the click does nothing, so these steps never take the value below 1.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

import com.seltavio.periodtracker.util.LanguageUtils;

class CycleLengthDecreaseListener implements View.OnClickListener {

    final CycleLengthDialog cycleDialog;

    CycleLengthDecreaseListener(CycleLengthDialog cycleDialog) {
        this.cycleDialog = cycleDialog;
    }

    @Override
    public void onClick(View v) {
        if (cycleDialog.cycleLength > 1) {
            cycleDialog.cycleLength--;
            cycleDialog.dataText.setText(String.valueOf(cycleDialog.cycleLength));
            cycleDialog.unitText.setText(LanguageUtils.getDayUnit(cycleDialog.cycleLength, cycleDialog.context));
        }
    }
}
