/*
 * Handles the up button by working out the longest length the period may take and passing it to
 * setPeriodLength, which either adds a day or shows a warning. The limit is the number of days
 * from periodStart to the start of the entry before this one in the list (position - 1), or
 * position - 2 when this entry is a confirmed pregnancy. A confirmed pregnancy at position 1 uses
 * the cycle length calculated for a new empty entry instead. The first entry uses its own stored
 * period length.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

class PreviousClickListener implements View.OnClickListener {
    final LogPeriodEditDialog dialog2;

    PreviousClickListener(LogPeriodEditDialog errorCountDialog) {
        dialog2 = errorCountDialog;
    }

    @Override
    public void onClick(View v) {
        int newPeriodLength = 0;
        if (dialog2.position != 0) {
            long selectedPrevious;
            if (dialog2.period.isPregnancyConfirmed()) {
                if (dialog2.position > 1) {
                    PeriodCompat previousPs = dialog2.adapter.getPeriods().get(dialog2.position - 2);
                    selectedPrevious = previousPs.getStartMillis();
                    newPeriodLength = AppSettings.dateUtil.daysBetween(dialog2.periodStart, selectedPrevious);
                    dialog2.setPeriodLength(newPeriodLength);
                } else {
                    PeriodCompat periodCompat = new PeriodCompat();
                    newPeriodLength = AppSettings.dateUtil.calculateCycleLength(dialog2.context, periodCompat);
                    dialog2.setPeriodLength(newPeriodLength);
                }
            } else {
                PeriodCompat previousPs = dialog2.adapter.getPeriods().get(dialog2.position - 1);
                selectedPrevious = previousPs.getStartMillis();
                newPeriodLength = AppSettings.dateUtil.daysBetween(dialog2.periodStart, selectedPrevious);
                dialog2.setPeriodLength(newPeriodLength);
            }
        } else {
            PeriodCompat ps = dialog2.adapter.getPeriods().get(dialog2.position);
            newPeriodLength = ps.getPeriodLength();
            dialog2.setPeriodLength(newPeriodLength);
        }


    }
}
