package com.seltavio.periodtracker.period;

import com.seltavio.periodtracker.adapter.DateEditAdapter;

/**
 * Scrolls a tapped end-date item to the center by the tapped index minus the center child's tag,
 * times itemWidth. Tapping 7 while 5 is centered scrolls two items forward.
 */
class EndDateSelectListener implements DateEditAdapter.OnDateClickListener {
    final PeriodEditActivity activity;

    EndDateSelectListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateClick(int itemIndex) {
        int centerIndex = (int) activity.endDateList.getChildAt((activity.visibleDays - 1) / 2).getTag();
        activity.endDateList.smoothScrollBy((itemIndex - centerIndex) * activity.itemWidth, 0);
    }
}
