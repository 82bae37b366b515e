/*
 * Popup item handler that switches the weight chart to a weekly view. It logs an analytics event,
 * sets both titles to the week label, sets chart type 1 and useCalendarMonth to true, redraws and
 * closes the popup.
 */
package com.seltavio.periodtracker.fragment.report;

import android.view.View;
import android.widget.PopupWindow;

import com.tiexin.smallyl.R;

class WeekRangeSelectListener implements View.OnClickListener {
    final WeightFragment fragment;
    final PopupWindow window;

    WeekRangeSelectListener(WeightFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(fragment.activity, "report 体重页面", "切换时间", "周", null);
        // French, Italian, Greek, Bulgarian and Japanese use the week_unit string; all other
        // languages use week.
        if (fragment.locale.getLanguage().equals("fr") || fragment.locale.getLanguage().equals("it")
                || fragment.locale.getLanguage().equals("el") || fragment.locale.getLanguage().equals("bg") || fragment.locale.getLanguage().equals("ja")) {
            fragment.titleView.setText(fragment.getString(R.string.week_unit));
            fragment.titleTempView.setText(fragment.getString(R.string.week_unit));
        } else {
            fragment.titleView.setText(fragment.getString(R.string.week));
            fragment.titleTempView.setText(fragment.getString(R.string.week));
        }
        // Type 1 makes the previous and next buttons step by seven days instead of a month.
        fragment.chartType = 1;
        fragment.useCalendarMonth = true;
        fragment.refreshChart();
        window.dismiss();
    }
}
