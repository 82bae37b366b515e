/*
 * Applies a new pill-day count: it stores pillDays and shows it as a localized day count. It then
 * checks whether the current cycle position still fits and relabels dayText. The cycle length is
 * pillDays plus breakDays.
 */
package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

class PillSetDaysConsumeDaysPickListener implements NumberPickerDialog.OnNumbersSetListener {
    final PillSetDaysConsumeDaysClickListener parent;

    PillSetDaysConsumeDaysPickListener(PillSetDaysConsumeDaysClickListener pillSetDaysConsumeDaysClickListener) {
        parent = pillSetDaysConsumeDaysClickListener;
    }

    @Override
    public void onNumbersSet(int optionIndex, int value, int extra) {
        parent.activity.pillDays = value;
        parent.activity.pillDaysText.setText(LanguageUtils.getDayCountText(parent.activity, parent.activity.pillDays));
        // When the shorter cycle no longer reaches dayIndex, the position restarts at day 1 from
        // today; e.g. pillDays 20 plus breakDays 7 gives 27, so dayIndex 28 resets.
        if (parent.activity.pillDays + parent.activity.breakDays < parent.activity.dayIndex) {
            parent.activity.dayIndex = 1;
            parent.activity.pillSetting.getPill().setStartDate(AppSettings.DateUtil.today());
            parent.activity.dayText.setText(parent.activity.getString(R.string.day_x, new Object[] { Integer.valueOf(1) }));
        } else {
            // A position past pillDays shows its offset into the break, e.g. dayIndex 23 with 21
            // pill days shows day 2; the return skips the plain label.
            if (parent.activity.dayIndex > parent.activity.pillDays) {
                parent.activity.dayText.setText(parent.activity.getString(R.string.day_x, new Object[] { Integer.valueOf(parent.activity.dayIndex - parent.activity.pillDays) }) + " (" + parent.activity.getString(parent.activity.pillSetting.isPlaceboSwitch() ? R.string.placebo_pill_days : R.string.break_days_tip) + ")");
                return;
            }
            parent.activity.dayText.setText(parent.activity.getString(R.string.day_x, new Object[] { Integer.valueOf(parent.activity.dayIndex) }));
        }
    }
}
