/*
 * Receives the break-day count from the picker that BreakDaysClickListener opens, stores it in
 * continueDays and refreshes the label with a localized day count.
 */
package com.seltavio.periodtracker.pill.notification;

import com.seltavio.periodtracker.dialog.NumberPickerDialog;
import com.seltavio.periodtracker.util.LanguageUtils;

class BreakDaysPickedListener implements NumberPickerDialog.OnNumbersSetListener {
    final BreakDaysClickListener parent;

    BreakDaysPickedListener(BreakDaysClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onNumbersSet(int hour, int minute, int second) {
        // Only the middle value is read; the other two are ignored.
        parent.activity.continueDays = minute;
        parent.activity.continueDaysView.setText(
                LanguageUtils.getDayCountText(parent.activity, parent.activity.continueDays));
    }
}
