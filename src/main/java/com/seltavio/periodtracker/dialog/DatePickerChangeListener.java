/*
 * Copies each date the picker reports into the owning pregnancy dialog's year, value and day
 * fields, which the save handler later turns into milliseconds.
 */
package com.seltavio.periodtracker.dialog;

import android.widget.DatePicker;

class DatePickerChangeListener implements DatePicker.OnDateChangedListener {
    final PregnancyEditDialog owner;

    DatePickerChangeListener(PregnancyEditDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.year = year;
        owner.value = monthOfYear;
        owner.day = dayOfMonth;
    }
}
