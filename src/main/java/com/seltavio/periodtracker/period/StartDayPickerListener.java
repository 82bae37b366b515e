package com.seltavio.periodtracker.period;

import net.simonvt.numberpicker.NumberPicker;

import com.seltavio.periodtracker.database.AppSettings;

class StartDayPickerListener implements NumberPicker.OnValueChangeListener {
    final PeriodStartActivity activity;

    StartDayPickerListener(PeriodStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // newVal is a day offset from minDate: a value of 3 gives three days after it.
        activity.updateDateLabel(AppSettings.DateUtil.addDays(activity.minDate, newVal));
    }
}
