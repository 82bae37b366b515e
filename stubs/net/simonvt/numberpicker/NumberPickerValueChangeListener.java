// Part of the stand-in for the net.simonvt.numberpicker library (no registry serves it): carries the
// framework picker's value changes to the library-typed listener.
package net.simonvt.numberpicker;

/**
 * On a value change by the user, recolours the selected value and tells the picker's listener.
 */
class NumberPickerValueChangeListener implements android.widget.NumberPicker.OnValueChangeListener {
    final NumberPicker picker;

    NumberPickerValueChangeListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(android.widget.NumberPicker framework, int oldVal, int newVal) {
        picker.updateTextColor();
        if (picker.onValueChangeListener != null) {
            picker.onValueChangeListener.onValueChange(picker, oldVal, newVal);
        }
    }
}
