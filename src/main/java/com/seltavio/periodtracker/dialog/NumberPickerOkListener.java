/*
 * OK handler for NumberPickerDialog. It passes leftValue, centerValue and rightValue to the
 * listener given to the constructor.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

class NumberPickerOkListener implements DialogInterface.OnClickListener {
    final NumberPickerDialog dialog;

    NumberPickerOkListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.listener.onNumbersSet(this.dialog.leftValue, this.dialog.centerValue, this.dialog.rightValue);
    }
}
