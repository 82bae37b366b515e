/*
 * Decides whether a chosen period end falls too far after the newest period's start, and shows a
 * warning alert for it. isEndAheadWarningNeeded compares the date with the period's start plus its
 * cycle length minus one day. showPeriodLengthDialog shows the count of bleeding days and an error
 * code. On the alert, cancel reopens the end-date picker and continue confirms through the
 * callback. Both methods read the shared period list in AppSettings.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.text.Html;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.log.TrackLogger;
import com.dralavia.periodcalendar.config.ErrorCodes;
import com.tiexin.smallyl.R;

public class PeriodLengthDialog {

    public interface PeriodLengthCallback {
        void onConfirm();
    }

    /**
     * Returns true only when a newest period exists, the date falls after its supposed end, and
     * its cycle length is at least 15. For example, with a start on day 0 and a cycle of 28, the
     * supposed end is day 27, so a date on day 28 triggers the warning.
     */
    public boolean isEndAheadWarningNeeded(
            Context context, long date) {
        long supposedEnd = 0;
        int cycleLength = 0;
        PeriodCompat period = null;
        if (AppSettings.periods.size() > 0) {
            period = AppSettings.periods.get(0);
            if (period != null) {
                if (period.isAutoCycle()) {
                    // Side effect: the period's auto-cycle flag is cleared in memory before its
                    // length is calculated.
                    period.setAutoCycle(false);
                    cycleLength = AppSettings.dateFormatter.calculateCycleLength(context, period);
                } else {
                    cycleLength = period.getCycleLength();
                }
                // Supposed end
                int supposedPeriodLength = cycleLength - 1;
                supposedEnd = AppSettings.dateFormatter.addDays(
                        period.getCycleStartMillis(),
                        supposedPeriodLength);
                // The final check uses the period's stored cycle length. When auto-cycle was set,
                // this can differ from the calculated value used for the supposed end.
                cycleLength = period.getCycleLength();
            }
        }
        return supposedEnd != 0
                && date > supposedEnd
                && cycleLength >= 15;
    }

    public void showPeriodLengthDialog(final Context context, final PeriodDatePickerDialog.DateSetListener callback,
                                       final PeriodLengthCallback periodLengthCallback, long date, final int periodLength) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);

            builder.setTitle(R.string.warning);
            int length = 0;
            if (AppSettings.periods.size() > 0) {
                long start = AppSettings.periods.get(0).getCycleStartMillis();
                // Counts days inclusively, so a start and date on the same day give 1. With an
                // empty list the count stays 0.
                length = AppSettings.dateFormatter.daysBetween(start, date) + 1;
            }
            String text = context.getString(R.string.bleed_day_tip, length).replace("\n", "<br>");
            ErrorCodes info = ErrorCodes.getInstance();
            String code = "<br><br>" + context.getString(R.string.error_code) + " : <font color='red'>" + (info.periodErrorCodeBase + periodLength) + "</font>";
            builder.setMessage(Html.fromHtml(text + code));
            builder.setNegativeButton(R.string.cancel, new PeriodEndCancelListener(this, callback, context, periodLength, info));
            builder.setPositiveButton(R.string.continue_text, new PeriodLengthContinueListener(this, periodLengthCallback, context, periodLength, info));
            builder.create();
            builder.show();
            GaTracker.getInstance().sendEvent(context, "ErrorCode", "" + (info.periodErrorCodeBase + periodLength), "" + length, null);
            TrackLogger.getInstance().logErrorCode(context, (info.periodErrorCodeBase + periodLength) + " set period length " + length);
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "EndAheadDialog", 0, e, "");
            e.printStackTrace();
        }
    }
}
