/*
 * When the calendar list comes to rest, takes the 100 days that start at the top visible item's
 * day and trims off any end already inside the loaded window. It widens rangeStart and rangeEnd to
 * cover the span, then marks the remainder through LoadRangeTask on a new thread.
 */
package com.seltavio.periodtracker.period;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class CalendarScrollListener extends RecyclerView.OnScrollListener {
    final PeriodStartCalendarActivity activity;

    CalendarScrollListener(PeriodStartCalendarActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View topItemView = recyclerView.getChildAt(0);
                // The top child's tag holds its day in milliseconds.
                long topDay = (long) topItemView.getTag();
                long bottomDay = AppSettings.dateUtil.addDays(topDay, 100);
                // Load only the part of the visible range that has not been loaded yet
                if (topDay < activity.rangeStart || bottomDay > activity.rangeEnd) {
                    // Example in days: the window is 0..75, top is 60 and bottom is 160. Top is
                    // inside, so it moves to 75, only 75..160 is loaded, and rangeEnd becomes 160.
                    if (topDay >= activity.rangeStart && topDay <= activity.rangeEnd) {
                        topDay = activity.rangeEnd;
                    }
                    if (bottomDay >= activity.rangeStart && bottomDay <= activity.rangeEnd) {
                        bottomDay = activity.rangeStart;
                    }

                    // Bounds are widened here on the UI thread before the task starts, so the next
                    // idle event already sees the larger window.
                    activity.rangeStart = activity.rangeStart < topDay ? activity.rangeStart : topDay;
                    activity.rangeEnd = activity.rangeEnd > bottomDay ? activity.rangeEnd : bottomDay;

                    new Thread(new LoadRangeTask(this, topDay, bottomDay)).start();
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

}
