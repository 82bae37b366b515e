/*
 * Stores the left wheel's new index in NumberPickerDialog.leftValue and reruns updateLayout, so OK
 * reports the index and the wheel keeps its position.
 */
package com.seltavio.periodtracker.dialog;

import net.simonvt.numberpicker.NumberPicker;

class NumberPickerLeftListener implements NumberPicker.OnValueChangeListener {
    final NumberPickerDialog dialog;

    NumberPickerLeftListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        dialog.leftValue = newValue;
        dialog.updateLayout();
    }
}
