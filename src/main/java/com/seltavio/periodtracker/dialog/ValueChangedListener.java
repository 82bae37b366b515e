/*
 * Tracks the date picker by setting periodStart to minDate plus the chosen index in days; for
 * example, minDate on day 17 and index 3 give day 20. It then caps the length so the period ends
 * by the start of the entry before this one in the list (position - 1, or position - 2 for a
 * confirmed pregnancy). The first entry, and a confirmed pregnancy at position 1, keep their
 * length uncapped.
 */
package com.seltavio.periodtracker.dialog;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import net.simonvt.numberpicker.NumberPicker;

class ValueChangedListener implements NumberPicker.OnValueChangeListener {
    final LogPeriodEditDialog dialog2;

    ValueChangedListener(LogPeriodEditDialog errorCountDialog) {
        dialog2 = errorCountDialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dialog2.periodStart = AppSettings.dateUtil.addDays(dialog2.minDate, newVal);
        if (dialog2.position != 0) {
            long selectedPrevious;
            if (dialog2.period.isPregnancyConfirmed()) {
                if (dialog2.position > 1) {
                    PeriodCompat previousPs = dialog2.adapter.getPeriods().get(dialog2.position - 2);
                    selectedPrevious = previousPs.getStartMillis();
                    dialog2.refreshCount(selectedPrevious);
                }
            } else {
                PeriodCompat previousPs = dialog2.adapter.getPeriods().get(dialog2.position - 1);
                selectedPrevious = previousPs.getStartMillis();
                dialog2.refreshCount(selectedPrevious);
            }
        }
    }
}
