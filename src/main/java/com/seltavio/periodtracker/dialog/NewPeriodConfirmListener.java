/*
 * Confirm callback for a start date that falls just before a later period in the list. It inserts
 * a period starting at date, logs the addition if the insert succeeds, and closes the calling
 * activity with RESULT_OK.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;
import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.data.AppState;

class NewPeriodConfirmListener implements ErrorCodeDialog.ErrorCodeConfirmCallback {
    final PeriodStartChecker owner;
    final long date;
    final Context context;
    NewPeriodConfirmListener(final PeriodStartChecker owner, final long date, final Context context) {
        this.owner = owner;
        this.date = date;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        PeriodCompat period = new PeriodCompat();
        period.setStartMillis(date);
        AppState.getInstance().addSource = "Add Start界面";

        boolean isSuccess = AppSettings.dateUtil.insertStart(context, AppSettings.databaseUtils, period);
        // Only a successful insert is logged. Either way, the code after this block sets RESULT_OK
        // and finishes, which needs context to be an Activity, or the cast throws.
        if (isSuccess) {
            TrackLogger.getInstance().logAddPeriod(context, date, 0L);
        }
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
    }
}
