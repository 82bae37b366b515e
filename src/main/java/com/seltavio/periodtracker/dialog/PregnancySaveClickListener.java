/*
 * Validates and saves the picked pregnancy end date: too early or past a set maxDate opens the
 * matching error dialog; otherwise the entry at position + 1 gets a new length, is saved and the
 * listener notified. Every path dismisses the owner.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;

class PregnancySaveClickListener implements DialogInterface.OnClickListener {
    final PregnancyEditDialog owner;

    PregnancySaveClickListener(PregnancyEditDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.datePicker.requestFocus();

        long inputTime = AppSettings.DateUtil.toMillis(owner.year, owner.value,
                owner.day);//用户输入的时间

        if (inputTime < owner.nextStart) {
            owner.showEarlyEndError(inputTime);
            owner.dismiss();

        } else if (owner.maxDate != 0 && inputTime > owner.maxDate) {
            //用户填写日期超过这次周期的结束日期
            owner.showLateEndError(inputTime);
            owner.dismiss();
        } else {
            owner.period = owner.adapter.getPeriods().get(owner.position + 1);
            // Length is daysBetween(start, picked date) plus 1, so a daysBetween result of 9 gives
            // 10.
            owner.period.setPeriodLength(AppSettings.DateUtil.daysBetween(owner.period.getStartDate(), AppSettings
                    .DateUtil.toMillis(owner.year, owner.value, owner.day)) + 1);
            // If the stored period days exceed the new length in size, they shrink to length minus
            // 1 keeping their sign: with length 5, 7 becomes 4 and -7 becomes -4.
            if (owner.period.getPeriodLength() < Math.abs(owner.period.getPeriodDaysOrZero(true))) {
                owner.period.setPeriodDays(owner.period.getPeriodDaysOrZero(true) > 0 ? owner.period.getPeriodLength() - 1 : -owner.period.getPeriodLength() + 1);
            }
            AppSettings.DateUtil.updatePeriod(owner.context, owner.period);

            if (owner.listener != null) {
                owner.listener.onAction();
            }
            owner.dismiss();
        }
    }
}
