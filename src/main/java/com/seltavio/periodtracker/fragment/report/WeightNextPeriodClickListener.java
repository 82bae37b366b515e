/*
 * Steps the weight chart forward one period: one calendar month for chart type 0 and seven days
 * for type 1. Any other type leaves the time unchanged. It then clears useCalendarMonth and
 * redraws.
 */
package com.seltavio.periodtracker.fragment.report;

import android.view.View;

class WeightNextPeriodClickListener implements View.OnClickListener {
    final WeightFragment fragment;

    WeightNextPeriodClickListener(WeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (fragment.chartType) {
            case 0:
                fragment.selectedTime = fragment.dateHelper.nextMonth(fragment.selectedTime);
                break;
            case 1:
                fragment.selectedTime = fragment.dateHelper.addDays(fragment.selectedTime, 7);
                break;
        }
        fragment.useCalendarMonth = false;
        fragment.refreshChart();
    }
}
