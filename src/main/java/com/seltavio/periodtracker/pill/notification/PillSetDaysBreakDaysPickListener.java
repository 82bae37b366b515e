/*
 * Applies the cycle position picked in the dialog opened by PillSetDaysBreakDaysClickListener: it
 * moves the pill's start date, stores dayIndex and relabels dayText.
 */
package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

class PillSetDaysBreakDaysPickListener implements NumberPickerDialog.OnNumbersSetListener {
    final PillSetDaysBreakDaysClickListener parent;

    PillSetDaysBreakDaysPickListener(PillSetDaysBreakDaysClickListener pillSetDaysBreakDaysClickListener) {
        parent = pillSetDaysBreakDaysClickListener;
    }

    @Override
    public void onNumbersSet(int optionIndex, int value, int extra) {
        // The start date moves by the old dayIndex minus the pick, e.g. going from day 3 to day 5
        // adds -2 days; this must run before dayIndex is overwritten.
        parent.activity.pillSetting.getPill().setStartDate(AppSettings.DateUtil.addDays(parent.activity.pillSetting.getPill().getStartDate(), parent.activity.dayIndex - value));
        parent.activity.dayIndex = value;
        // Positions past pillDays fall in the break: with 21 pill days, a pick of 24 shows day 3
        // plus the placebo or break label.
        if (parent.activity.dayIndex > parent.activity.pillDays) {
            parent.activity.dayText.setText(parent.activity.getString(R.string.day_x, new Object[] { Integer.valueOf(value - parent.activity.pillDays) }) + " (" + parent.activity.getString(parent.activity.pillSetting.isPlaceboSwitch() ? R.string.placebo_pill_days : R.string.break_days_tip) + ")");
        } else {
            parent.activity.dayText.setText(parent.activity.getString(R.string.day_x, new Object[] { Integer.valueOf(value) }));
        }
    }
}
