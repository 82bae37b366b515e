/*
 * Confirm handler for deleting a pregnancy: it clears the pregnancy flag on the list entry after
 * position, recomputes that entry's length, saves it and notifies the listener, then always
 * dismisses the owner.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class PregnancyDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PregnancyEditDialog owner;

    PregnancyDeleteConfirmListener(PregnancyEditDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acts only when an entry exists at position + 1: with 3 periods, position 1 edits index
        // 2, but position 2 changes nothing.
        if (owner.position + 1 <= owner.adapter.getPeriods().size() - 1) {
            owner.period = owner.adapter.getPeriods().get(owner.position + 1);
            owner.period.setPregnancy(false);
            // At position 0 there is no entry at position - 1, so calculateCycleLength supplies
            // the length; otherwise it is the span to the start at position - 1.
            if (owner.position == 0) {
                owner.period.setPeriodLength(AppSettings.DateUtil.calculateCycleLength(owner.context, owner.period));
            } else {
                owner.period.setPeriodLength(AppSettings.DateUtil.daysBetween(owner.period.getStartDate(), owner.adapter
                        .getPeriods().get(owner.position - 1).getStartDate()));
            }
            AppSettings.DateUtil.updatePeriod(owner.context, owner.period);

            if (owner.listener != null) {
                owner.listener.onAction();
            }
        }
        owner.dismiss();
    }
}
