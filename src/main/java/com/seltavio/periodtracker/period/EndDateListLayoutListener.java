package com.seltavio.periodtracker.period;

import android.view.ViewTreeObserver;

/**
 * Once the end list is laid out, splits its width into the visible day cells of both lists.
 */
class EndDateListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PeriodEditActivity activity;

    EndDateListLayoutListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.endDateList.getWidth();
        if (width <= 0) {
            return;
        }
        activity.itemWidth = width / activity.visibleDays;
        activity.startAdapter.setItemWidth(activity.itemWidth);
        activity.startAdapter.notifyDataSetChanged();
        activity.endAdapter.setItemWidth(activity.itemWidth);
        activity.endAdapter.notifyDataSetChanged();
        activity.endDateList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
