/*
 * Keeps DayPickerDialog's summary line in step with the wheel. It turns each new index into a day,
 * the start date plus that many days, and redraws the text.
 */
package com.seltavio.periodtracker.dialog;

import com.seltavio.periodtracker.database.AppSettings;

import net.simonvt.numberpicker.NumberPicker;

class DayPickerValueChangedListener implements NumberPicker.OnValueChangeListener {
    final DayPickerDialog dayPicker;

    DayPickerValueChangedListener(DayPickerDialog dayPicker) {
        this.dayPicker = dayPicker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        dayPicker.updateDayText(AppSettings.DateUtil.addDays(dayPicker.date, newValue));
    }
}
