/*
 * Popup item handler that switches the weight chart to a monthly view. It logs an analytics event,
 * sets both title views to the month label, sets chart type 0 and useCalendarMonth to true,
 * redraws the chart and closes the popup.
 */
package com.seltavio.periodtracker.fragment.report;

import android.view.View;
import android.widget.PopupWindow;

import com.tiexin.smallyl.R;

class MonthRangeSelectListener implements View.OnClickListener {
    final WeightFragment fragment;
    final PopupWindow window;

    MonthRangeSelectListener(WeightFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(fragment.activity, "report 体重页面", "切换时间", "月", null);

        // Japanese and Korean use the month_unit string; every other language uses month.
        if (fragment.locale.getLanguage().equals("ja") || fragment.locale.getLanguage().equals("ko")) {
            fragment.titleView.setText(fragment.getString(R.string.month_unit));
            fragment.titleTempView.setText(fragment.getString(R.string.month_unit));
        } else {

            fragment.titleView.setText(fragment.getString(R.string.month));
            fragment.titleTempView.setText(fragment.getString(R.string.month));
        }
        fragment.chartType = 0;
        fragment.useCalendarMonth = true;
        fragment.refreshChart();
        window.dismiss();
    }
}
