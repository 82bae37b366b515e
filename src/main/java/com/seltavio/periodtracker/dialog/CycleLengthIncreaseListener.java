/*
 * Raises the owning dialog's cycle length by one day and redraws the number and its plural day
 * unit. At 250 the click is ignored, so the value stops there.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 周期长度增加
 */
class CycleLengthIncreaseListener implements View.OnClickListener {

    final CycleLengthDialog cycleDialog;

    CycleLengthIncreaseListener(CycleLengthDialog cycleDialog) {
        this.cycleDialog = cycleDialog;
    }

    @Override
    public void onClick(View v) {
        if (cycleDialog.cycleLength < 250) {
            cycleDialog.cycleLength++;
            cycleDialog.dataText.setText(String.valueOf(cycleDialog.cycleLength));
            cycleDialog.unitText.setText(LanguageUtils.getDayUnit(cycleDialog.cycleLength, cycleDialog.context));
        }
    }
}
