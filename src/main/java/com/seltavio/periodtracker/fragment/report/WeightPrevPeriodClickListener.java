/*
 * Steps the weight chart back one period, the reverse of the next button: the previous month for
 * type 0 and minus seven days for type 1. Other types cause no change. It then clears
 * useCalendarMonth and redraws.
 */
package com.seltavio.periodtracker.fragment.report;

import android.view.View;

class WeightPrevPeriodClickListener implements View.OnClickListener {
    final WeightFragment fragment;

    WeightPrevPeriodClickListener(WeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (fragment.chartType) {
            case 0:
                fragment.selectedTime = fragment.dateHelper.previousMonth(fragment.selectedTime);
                break;
            case 1:
                fragment.selectedTime = fragment.dateHelper.addDays(fragment.selectedTime, -7);
                break;
        }
        fragment.useCalendarMonth = false;
        fragment.refreshChart();
    }
}
