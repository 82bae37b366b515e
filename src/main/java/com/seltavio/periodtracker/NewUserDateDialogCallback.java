/*
 * Handles the welcome dialog's submit for a new user. It stores the chosen cycle and period
 * lengths and adds a first period when a start date was given. It then records how the user
 * started, closes the dialog, moves on to the main page and sends analytics events describing the
 * inputs.
 */
package com.seltavio.periodtracker;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.WelcomeDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;

class NewUserDateDialogCallback implements WelcomeDialog.SubmitListener {
    final NewUserActivity activity;

    NewUserDateDialogCallback(NewUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(int periodLength, int cycleLength, long newUserDate) {
        // Lengths are saved before any branch, so both the dated and the undated paths keep the
        // user's entries.
        AppSettings.setCycleLength(activity, cycleLength);
        AppSettings.setPeriodLength(activity, periodLength);

        // A date of 0 means no start date was entered, and only a non-zero date adds a period.
        if (newUserDate != 0) {
            PeriodCompat compat = new PeriodCompat();
            compat.setStartDate(newUserDate);
            // The shared source tag is set before addPeriod, so the add is attributed to the
            // new-user flow.
            AppState.getInstance().source = "NewUser";
            if (AppSettings.dateUtil.addPeriod(activity, AppSettings.dbName, compat)) {
                //添加成功
                TrackLogger.getInstance().logAddPeriod(activity, newUserDate, 0L);

            }
            // Whole days from the entered start date to now, used in the analytics label below.
            int days = AppSettings.dateUtil.daysBetween(newUserDate, System.currentTimeMillis());
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "输入_经期开始", "新用户引导对话框_2", null);
            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "新用户引导对话框_2", "输入经期开始是今天前 " + days + " 天", null);
            // Start source is written only while it is still -1, so an earlier value is never
            // replaced; 0 marks a start with a date, 1 one without.
            if (AppSettings.getStartSource(activity) == -1) {
                AppSettings.setStartSource(activity, 0);
            }
        } else {
            if (AppSettings.getStartSource(activity) == -1) {
                AppSettings.setStartSource(activity, 1);
            }
        }

        activity.dismissWelcomeDialog();
        activity.finishToMainPage();
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "新用户参数设置-start", "", null);

        GaTracker.getInstance().sendEvent(activity, activity.pageName, "输入周期长度统计", cycleLength+"", null);
        GaTracker.getInstance().sendEvent(activity, activity.pageName, "输入经期长度统计", periodLength+"", null);
    }
}
