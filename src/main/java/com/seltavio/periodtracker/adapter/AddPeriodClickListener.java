/*
 * Handles the tap on the add-period control of the period report. In pregnancy mode it shows the
 * pregnancy dialog, and AddPeriodDialogCallback refreshes the data if the user turns that mode
 * off. Otherwise it opens a period date picker set to today, and the picked date goes to
 * adapter.dialogCallback.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.NowPregnancyDialog;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.config.UserConfig;
import com.tiexin.smallyl.R;

import java.util.Calendar;

class AddPeriodClickListener implements View.OnClickListener {
    final ReportPeriodAdapter adapter;
    AddPeriodClickListener(ReportPeriodAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(adapter.activity, "报告经期页面", "点击添加", "", null);
        if (AppSettings.isInPregnancyMode(adapter.activity)) {
            NowPregnancyDialog dialog = new NowPregnancyDialog();
            dialog.setListener(new AddPeriodDialogCallback(this));
            dialog.showPregnancyDialog(adapter.activity, 0);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, so the
            // picker opens on today. The selectable range runs from 0L up to the value offsetDays
            // gives for the current time with 1.
            PeriodDatePickerDialog datePicker = new PeriodDatePickerDialog(
                adapter.activity, adapter.dialogCallback,
                cal.get(1), cal.get(2), cal.get(5),
                0L, AppSettings.DateUtil.offsetDays(System.currentTimeMillis(), 1),
                UserConfig.getInstance().datePickerMode);
            datePicker.setTexts(adapter.activity.getString(R.string.period_start_date),
                adapter.activity.getString(R.string.main_period_start),
                adapter.activity.getString(R.string.cancel));
            datePicker.setLateErrorType(7);
            datePicker.show();
        }
    }
}
