package com.seltavio.periodtracker.period;

import com.seltavio.periodtracker.adapter.DateEditAdapter;

/**
 * Centers a tapped start-date item by scrolling horizontally by the tapped index minus the center
 * child's tag, times itemWidth. With itemWidth 100, tapping 3 while 5 is centered scrolls -200.
 */
class StartDateSelectListener implements DateEditAdapter.OnDateClickListener {
    final PeriodEditActivity activity;

    StartDateSelectListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateClick(int itemIndex) {
        int centerIndex = (int) activity.startDateList.getChildAt((activity.visibleDays - 1) / 2).getTag();
        activity.startDateList.smoothScrollBy((itemIndex - centerIndex) * activity.itemWidth, 0);
    }
}
