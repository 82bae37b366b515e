/*
 * Stores the centre wheel's new value in NumberPickerDialog and reruns updateLayout. The day-unit
 * labels in modes 2 and 4, and the right-wheel wording in mode 3, depend on that count.
 */
package com.seltavio.periodtracker.dialog;

import net.simonvt.numberpicker.NumberPicker;

class NumberPickerCenterListener implements NumberPicker.OnValueChangeListener {
    final NumberPickerDialog dialog;

    NumberPickerCenterListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        dialog.centerValue = newValue;
        dialog.updateLayout();
    }
}
