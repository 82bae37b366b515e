/*
 * Handles the dialog's down button by lowering the shared period length one day at a time, never
 * below one, and then showing the new number and its day unit.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

import com.seltavio.periodtracker.util.LanguageUtils;

class DecrementClickListener implements View.OnClickListener {
    final LogPeriodEditDialog dialog2;

    DecrementClickListener(LogPeriodEditDialog errorCountDialog) {
        dialog2 = errorCountDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog2.periodLength > 1) {
            dialog2.periodLength -= 1;
            dialog2.valueText.setText(String.valueOf(dialog2.periodLength));
            dialog2.unitText.setText(LanguageUtils.getDayUnit(dialog2.periodLength, dialog2.context));
        }
    }
}
