/*
 * Applies the break-days dialog result: the option index sets the placebo switch and the count
 * sets breakDays. The cycle position is then checked before updateDays runs in every case.
 */
package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.tiexin.smallyl.R;

class PillSetDaysNoPillPickListener implements NumberPickerDialog.OnNumbersSetListener {
    final PillSetDaysNoPillClickListener parent;

    PillSetDaysNoPillPickListener(PillSetDaysNoPillClickListener pillSetDaysNoPillClickListener) {
        parent = pillSetDaysNoPillClickListener;
    }

    @Override
    public void onNumbersSet(int optionIndex, int value, int extra) {
        parent.activity.pillSetting.setPlaceboSwitch(optionIndex == 1);
        parent.activity.breakDays = value;
        // A pick of 0 is stored as 1, and resetBreakDays runs after that.
        if (parent.activity.breakDays == 0) {
            parent.activity.breakDays = 1;
            parent.activity.resetBreakDays();
        }
        // Same fit check as for pill days: e.g. 21 + 3 = 24, which is below dayIndex 26, so the
        // position restarts at day 1 from today.
        if (parent.activity.pillDays + parent.activity.breakDays < parent.activity.dayIndex) {
            parent.activity.dayIndex = 1;
            parent.activity.pillSetting.getPill().setStartDate(AppSettings.DateUtil.today());
            parent.activity.dayText.setText(parent.activity.getString(R.string.day_x, new Object[] { Integer.valueOf(1) }));
        }
        parent.activity.updateDays();
    }
}
