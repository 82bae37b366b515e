/*
 * Stores the right wheel's new index in NumberPickerDialog.rightValue and reruns updateLayout,
 * which restores that index when it rebuilds the wording.
 */
package com.seltavio.periodtracker.dialog;

import net.simonvt.numberpicker.NumberPicker;

class NumberPickerRightListener implements NumberPicker.OnValueChangeListener {
    final NumberPickerDialog dialog;

    NumberPickerRightListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        dialog.rightValue = newValue;
        dialog.updateLayout();
    }
}
