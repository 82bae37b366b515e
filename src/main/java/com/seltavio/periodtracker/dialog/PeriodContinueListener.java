/*
 * Positive-button handler of the period type dialog that reports the current selection to the
 * caller's listener and logs which choice led to continuing.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.AppConfig;

class PeriodContinueListener implements DialogInterface.OnClickListener {
    final PeriodTypeDialog periodTypeDialog;
    final PeriodTypeDialog.PeriodSelectListener listener;
    final Context context;
    final int dateOffset;
    final AppConfig appConfig;

    PeriodContinueListener(PeriodTypeDialog periodTypeDialog, PeriodTypeDialog.PeriodSelectListener periodselectlistener, Context context, int dateOffset, AppConfig appConfig) {
        this.periodTypeDialog = periodTypeDialog;
        listener = periodselectlistener;
        this.context = context;
        this.dateOffset = dateOffset;
        this.appConfig = appConfig;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // selectedSpot is read at click time, not at construction, so it reflects the last
            // tap: 0 for spot, 1 for new, -1 for nothing chosen, and 0 when nothing was tapped.
            listener.onPeriodSelected(periodTypeDialog.selectedSpot);
        }
        // The event action joins the date offset, the configured error code and the selection, so
        // each tip occurrence can be matched with the choice made.
        GaTracker.getInstance().sendEvent(context, "ErrorCode点击", dateOffset + appConfig.errorCode + "_type_" + periodTypeDialog.selectedSpot, "Continue", null);
    }
}
