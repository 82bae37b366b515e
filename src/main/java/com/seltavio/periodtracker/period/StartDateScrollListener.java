/*
 * Mirrors the end-date listener for the start-date strip; the day reported is startFirstDate plus
 * the center child's tag. onScrolled reports that day on each step and adds dx to dragOffset while
 * a drag is active. When the list goes idle after a drag, dragOffset modulo itemWidth decides
 * whether smoothScrollBy snaps back or forward, and the idle after that snap reports the settled
 * day.
 */
package com.seltavio.periodtracker.period;

import android.support.v7.widget.RecyclerView;

import com.seltavio.periodtracker.database.AppSettings;

class StartDateScrollListener extends RecyclerView.OnScrollListener {
    final PeriodEditActivity activity;

    /**
     * True from the drag state until the next idle, so programmatic scrolls such as a tap's
     * smoothScrollBy or the snap are neither accumulated nor snapped.
     */
    private boolean dragging = false;
    private float dragOffset;

    StartDateScrollListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int centerItemPos;
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                dragging = true;
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                if (dragging) {
                    // Snap to the nearest item after a drag
                    int residual = (int) (dragOffset % activity.itemWidth);
                    dragging = false;
                    dragOffset = 0;
                    if (residual != 0) {
                        // A residual under half an item is undone and a larger one is completed.
                        // With itemWidth 120, residual 50 scrolls -50, residual 80 scrolls 40, and
                        // residual -80 scrolls 80 - 120 = -40.
                        activity.startDateList.smoothScrollBy(Math.abs(residual) * 2 < activity.itemWidth ? -residual : (residual > 0 ? activity.itemWidth - residual : -residual - activity.itemWidth), 0);
                    } else {
                        // The center child is (visibleDays - 1) / 2, so child 2 when 5 are
                        // visible. Its tag is the day offset from startFirstDate.
                        centerItemPos = (int) recyclerView.getChildAt((activity.visibleDays - 1) / 2).getTag();
                        PeriodEditActivity.dispatchDateSelected(activity, AppSettings.dateUtil.addDays(activity.startFirstDate, centerItemPos));
                    }
                } else {
                    centerItemPos = (int) recyclerView.getChildAt((activity.visibleDays - 1) / 2).getTag();
                    PeriodEditActivity.dispatchDateSelected(activity, AppSettings.dateUtil.addDays(activity.startFirstDate, centerItemPos));
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int centerItemPos = (int) recyclerView.getChildAt((activity.visibleDays - 1) / 2).getTag();
        PeriodEditActivity.dispatchDateSelected(activity, AppSettings.dateUtil.addDays(activity.startFirstDate, centerItemPos));

        if (dragging) {
            dragOffset += dx;
        }
    }
}
