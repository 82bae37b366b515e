/*
 * Handles the cancel button on the period-length warning by opening a period-end date picker set
 * to today, so the user can pick a different date. The picked date goes to the DateSetListener
 * passed in. If there is no listener, no picker is shown, but the click is still reported with
 * periodErrorCodeBase plus the stored length.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.ErrorCodes;
import com.tiexin.smallyl.R;

import java.util.Calendar;

class PeriodEndCancelListener implements DialogInterface.OnClickListener {

    final PeriodLengthDialog periodDialog;
    final PeriodDatePickerDialog.DateSetListener callback;
    final Context context;
    /**
     * Holds the periodLength value passed in by PeriodLengthDialog. It is added to
     * periodErrorCodeBase for the reported code and is also passed to the picker as its last
     * argument.
     */
    final int cycleLength;
    final ErrorCodes info;


    PeriodEndCancelListener(PeriodLengthDialog periodDialog, PeriodDatePickerDialog.DateSetListener callback, Context context, int cycleLength, ErrorCodes info) {
        this.periodDialog = periodDialog;
        this.callback = callback;
        this.context = context;
        this.cycleLength = cycleLength;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            // Stays 0 when there are no periods; otherwise it is the newest period's start, which
            // is passed to the picker as minDate.
            long minDate = 0;
            if (AppSettings.periods.size() > 0) {
                minDate = AppSettings.periods.get(0).getCycleStartMillis();
            }

            PeriodDatePickerDialog datePickerDialog = new PeriodDatePickerDialog(context, callback,
                    today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                    minDate, 0, cycleLength);
            datePickerDialog.setTexts(context.getString(R.string.main_period_end), context.getString(R.string.end), context.getString(R.string.not_yet));
            datePickerDialog.setEarlyErrorType(1);
            datePickerDialog.show();
        }
        GaTracker.getInstance().sendEvent(context, "ErrorCode点击", "" + (cycleLength + info.periodErrorCodeBase), "Cancel", null);
    }
}
