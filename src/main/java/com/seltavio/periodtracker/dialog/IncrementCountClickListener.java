/*
 * Continue handler for the period-length error dialog: it accepts the entry by raising the owner's
 * periodLength by one, refreshing the shown number and day unit, and writing a value into the
 * adapter's period list.
 */
package com.seltavio.periodtracker.dialog;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.dralavia.periodcalendar.config.ErrorCodes;

class IncrementCountClickListener implements DialogInterface.OnClickListener {
    final LogPeriodEditDialog owner;
    final ErrorCodes info;

    IncrementCountClickListener(LogPeriodEditDialog owner, ErrorCodes info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ++owner.periodLength;
        owner.valueText.setText(String.valueOf(owner.periodLength));
        owner.unitText.setText(LanguageUtils.getDayUnit(owner.periodLength, owner.context));
        // The stored length is the shown count plus 5; for example, a displayed 3 becomes 4 on
        // screen and 9 in the period record.
        owner.adapter.getPeriods().get(owner.position).setPeriodLength(owner.periodLength + 5);
        GaTracker.getInstance().sendEvent(owner.context, "ErrorCode点击", "" + (info.inputBase + info.periodLengthCode), "Continue", null);
    }
}
