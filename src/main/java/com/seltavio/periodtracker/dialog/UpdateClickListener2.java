/*
 * Handles the save button. If the start was not moved, it saves at once and closes the dialog.
 * Otherwise it first asks PeriodManager.isInRange whether the new start collides with the entry
 * after this one in the list, skipping a confirmed-pregnancy entry. It then checks the entry
 * before it against the maximum period days. A collision shows an error-code dialog whose confirm
 * callback saves; with no collision it saves directly. In every moved-start branch the edit dialog
 * is closed, and any callback shown still saves through its reference to it.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.PeriodManager;

class UpdateClickListener2 implements View.OnClickListener {
    final LogPeriodEditDialog dialog2;

    UpdateClickListener2(LogPeriodEditDialog errorCountDialog) {
        dialog2 = errorCountDialog;
    }

    @Override
    public void onClick(View v) {
        dialog2.datePicker.requestFocus();
        long newStart = dialog2.periodStart;
        // With the start unchanged, a length change alone is saved without any collision check.
        if (dialog2.originalStart == dialog2.periodStart) {
            dialog2.savePeriod();
            dialog2.dismiss();
        } else {
            boolean isConflict = false;
            if (dialog2.adapter.getPeriods().size() != 0 && dialog2.position != dialog2.adapter.getPeriods().size() - 1) {
                PeriodCompat lastPs = dialog2.adapter.getPeriods().get(dialog2.position + 1);
                int lastPsLen = Math.abs(lastPs.getPeriodDaysOrZero(true)) + 1;
                if (lastPs.isPregnancyConfirmed()) {
                    // When the skipped pregnancy entry is the last one, there is nothing further
                    // to compare, so no collision is reported.
                    if (dialog2.position + 2 >= dialog2.adapter.getPeriods().size()) {
                        lastPs = null;
                    } else {
                        lastPs = dialog2.adapter.getPeriods().get(dialog2.position + 2);
                        lastPsLen = Math.abs(lastPs.getPeriodDaysOrZero(true));
                    }
                }
                isConflict = lastPs != null && PeriodManager.getInstance().isInRange(lastPs.getStartMillis(), dialog2.periodStart, lastPsLen);
            }

            if (isConflict) {
                // The same neighbour is fetched again; position + 2 exists here because a
                // collision needs a non-null neighbour.
                PeriodCompat lastPs = dialog2.adapter.getPeriods().get(dialog2.position + 1);
                if (lastPs.isPregnancyConfirmed()) {
                    lastPs = dialog2.adapter.getPeriods().get(dialog2.position + 2);
                }
                long lastTime = lastPs.getStartMillis();

                // Days from the neighbour's start to the new start, passed to the error dialog as
                // the corrected length.
                int correctLen = AppSettings.dateUtil.daysBetween(lastTime, newStart);
                new ErrorCodeDialog().showErrorCodeDialog(dialog2.context,
                        com.dralavia.periodcalendar.config.AppSettings.getInstance().errorCodeBase,
                        lastTime,
                        Math.abs(lastPs.getPeriodDaysOrZero(true)),
                        correctLen,
                        new UpdateCallback(this), newStart);

            } else {
                // The first entry has nothing before it to collide with, so it is saved directly.
                if (dialog2.adapter.getPeriods().size() == 0 || dialog2.position == 0) {
                    dialog2.savePeriod();
                } else {
                    boolean hasNextPeriod = true;
                    PeriodCompat nextPeriod = null;
                    if (dialog2.adapter.getPeriods().get(dialog2.position).isPregnancyConfirmed()) {
                        // A confirmed pregnancy at position 1 is saved without checking an earlier
                        // entry.
                        if (dialog2.position == 1) {
                            hasNextPeriod = false;
                            dialog2.savePeriod();
                        } else {
                            nextPeriod = dialog2.adapter.getPeriods().get(dialog2.position - 2);
                        }
                    } else {
                        nextPeriod = dialog2.adapter.getPeriods().get(dialog2.position - 1);
                    }
                    if (hasNextPeriod && nextPeriod != null) {
                        int correctLen = AppSettings.dateUtil.daysBetween(dialog2.periodStart, nextPeriod.getStartMillis());
                        // If the new start and the preceding entry's start fall within the maximum
                        // period days, the error-code dialog is shown instead of saving.
                        if (PeriodManager.getInstance().isInRange(dialog2.periodStart,
                                nextPeriod.getStartMillis(),
                                AppSettings.dateUtil.getMaxPeriodDays(dialog2.context))) {
                            new ErrorCodeDialog().showErrorCodeDialog(dialog2.context,
                                    com.dralavia.periodcalendar.config.AppSettings.getInstance().errorCodeBase,
                                    dialog2.periodStart,
                                    AppSettings.dateUtil.getMaxPeriodDays(dialog2.context),
                                    correctLen,
                                    new DialogCallback(this), dialog2.periodStart);

                        } else {
                            dialog2.savePeriod();
                        }
                    }
                }
            }
            dialog2.dismiss();
        }


    }
}
