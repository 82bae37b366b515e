/*
 * Decides how a requested period start date gets recorded. tryAddPeriodStart first looks for the
 * period that contains date. A same-day match returns true, and a match one to three days away is
 * passed to AddPeriodHelper. Otherwise it compares date with neighbouring entries of
 * AppSettings.periods: it may show a conflict or error-code dialog, store date as the end of the
 * earlier period, or insert a new start. A false return means a dialog now decides the outcome.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.PeriodManager;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.config.ErrorCodeSettings;

public class PeriodStartChecker {

    public boolean tryAddPeriodStart(Context context, long date){
        boolean showNewPeriodFlag = false;
        if (!AppSettings.isDataLoading(context)
                && AppSettings.periods != null
                && AppSettings.periods.size() > 0) {

            PeriodCompat dateForPeriod = AppSettings.dateUtil.findPeriod(context, date);
            // MAX_VALUE stands for "no containing period", so such a date skips both the zero
            // branch and the under-4 branch.
            int offset = Integer.MAX_VALUE;
            if (null != dateForPeriod){
                offset = AppSettings.dateUtil.daysBetween(dateForPeriod.getStartMillis(), date);
            }

            if (offset == 0) {
                return true;
            } else if (Math.abs(offset) < 4) {
                AppState.getInstance().addSource = "Add Start";
                AddPeriodHelper helper = new AddPeriodHelper();
                int errorCode = ErrorCodeSettings.getInstance().periodErrorCode;
                helper.addPeriodStart(context, dateForPeriod, offset, errorCode);
            } else {
                showNewPeriodFlag = true;
            }
        } else {
            // If data is loading, or the list is null or empty, the proximity check is skipped and
            // the date is treated as a new start.
            showNewPeriodFlag = true;
        }
        // With a null list, none of the neighbour checks run and the date is inserted below.
        if (showNewPeriodFlag && AppSettings.periods != null) {
            PeriodCompat nextPeriod =null;
            PeriodCompat prePeroid = null;
            // Picks, in list order, the first period that starts before date as nextPeriod, and the
            // entry just before it as prePeroid.
            for(int i = 0; i < AppSettings.periods.size(); i++){
                PeriodCompat period = AppSettings.periods.get(i);
                if(period.getStartMillis() < date){
                    nextPeriod = period;
                    if(i != 0){
                        prePeroid = AppSettings.periods.get(i-1);
                    }
                    break;
                }
            }
            // This fallback runs when no earlier period was found, or when the match was at index
            // 0. It takes the last list entry as prePeroid, and drops it again unless it starts
            // after date.
            if(prePeroid == null && AppSettings.periods.size() > 0){
                prePeroid = AppSettings.periods.get(AppSettings.periods.size() -1);
                if(date >= prePeroid.getStartMillis()){
                    prePeroid = null;
                }
            }
            if(nextPeriod != null) {
                // nextEnd is nextPeriod's start plus the absolute value of its day count. For
                // example, a start on day 10 with 5 days gives day 15.
                long nextEnd = AppSettings.dateUtil.addDays(nextPeriod.getStartMillis(), Math.abs(nextPeriod.getPeriodDaysOrZero(true)));
                // A date inside nextPeriod, with nextEnd counted as inside, is a conflict.
                // PeriodExistDialog is shown and nothing is inserted.
                if(date <= nextEnd){
                    new PeriodExistDialog().showErrorCode(context, ErrorCodeSettings.getInstance().periodErrorCode, nextPeriod.getStartMillis(), Math.abs(nextPeriod.getPeriodDaysOrZero(true)), date);
                    return false;
                }else if(date <= AppSettings.dateUtil.addDays(nextEnd , 2)) {
                    AppSettings.dateUtil.setPeriodEnd(context, AppSettings.databaseUtils, date);//如果紧挨着后面一次经期，自动补上
                    return true;
                }else if(PeriodManager.getInstance().isInRange(nextPeriod.getStartMillis(), date, Math.abs(nextPeriod.getPeriodDaysOrZero(true)))){
                    int offset = AppSettings.dateUtil.daysBetween(nextPeriod.getStartMillis(), date);
                    new ErrorCodeDialog().showErrorCodeDialog(context, ErrorCodeSettings.getInstance().periodErrorCode, nextPeriod.getStartMillis(), Math.abs(nextPeriod.getPeriodDaysOrZero(true)), offset, new ExistingPeriodConfirmListener(this, date, context), date);
                    return false;
                }
            }

                    // A later period, prePeroid, is checked against date using the default period
                    // length from getPeriodLength. A hit shows the error-code dialog with
                    // NewPeriodConfirmListener.
                    if (prePeroid != null &&
                            PeriodManager.getInstance().isInRange(date, prePeroid
                                    .getStartMillis(), AppSettings.dateUtil.getPeriodLength(context))) {

                        int offset = AppSettings.dateUtil.daysBetween(date, prePeroid
                                .getStartMillis());
                        new ErrorCodeDialog().showErrorCodeDialog(context,
                                ErrorCodeSettings.getInstance().periodErrorCode,
                                date,
                                AppSettings.dateUtil.getPeriodLength(context),
                                offset,
                                new NewPeriodConfirmListener(this, date, context),
                                date
                        );
                        return false;
                    }
        }


        // Reached only when no dialog took over. It inserts date as a new start and logs it only
        // if the insert succeeds.
        if (showNewPeriodFlag) {
            PeriodCompat period = new PeriodCompat();
            period.setStartMillis(date);
            AppState.getInstance().addSource = "Add Start界面";

            boolean isSuccess = AppSettings.dateUtil.insertStart(context, AppSettings.databaseUtils, period);
            if (isSuccess) {
                TrackLogger.getInstance().logAddPeriod(context, date, 0L);
            }

        }
        // True is also returned after AddPeriodHelper handled a nearby start, and when the insert
        // fails.
        return true;
    }





}
