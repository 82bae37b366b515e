/*
 * Change button of the error-code dialog: puts the cycle length back to 28 days, shows it in the
 * input and its unit label, and reports the code the choice was made on.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;

class ErrorCodeChangeListener2 implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;
    final int code;

    ErrorCodeChangeListener2(PeriodPredictionActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.cycleLength = 28;
        activity.lengthInput.setText((activity.cycleLength + ""));
        // The cursor goes after the last digit, so for 28 the selection index is 2.
        activity.lengthInput.setSelection((String.valueOf(activity.cycleLength)).length());
        activity.unitView.setText(LanguageUtils.getDayUnit(activity.cycleLength, activity));
        GaTracker.getInstance().sendEvent(activity, "ErrorCode点击", code + "", "Change", null);
    }
}
