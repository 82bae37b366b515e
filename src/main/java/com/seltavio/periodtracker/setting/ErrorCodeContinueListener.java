package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * Continue button of the error-code dialog: runs saveFixedCycle and reports the code the choice was
 * made on.
 */
class ErrorCodeContinueListener implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;
    final int code;

    ErrorCodeContinueListener(PeriodPredictionActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.saveFixedCycle();
        GaTracker.getInstance().sendEvent(activity, "ErrorCode点击", code + "", "continue", null);
    }
}
