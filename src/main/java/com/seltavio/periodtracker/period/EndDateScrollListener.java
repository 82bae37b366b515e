/*
 * Keeps the end-date strip of PeriodEditActivity aligned to whole items and reports the day under
 * its center child, which is endFirstDate plus that child's tag in days. onScrolled reports on
 * every step and, during a drag, sums dx into dragOffset. On idle after a drag, the remainder of
 * that sum by itemWidth picks a corrective smoothScrollBy, and the idle that ends that correction
 * reports the final day.
 */
package com.seltavio.periodtracker.period;

import android.support.v7.widget.RecyclerView;

import com.seltavio.periodtracker.database.AppSettings;

class EndDateScrollListener extends RecyclerView.OnScrollListener {
    final PeriodEditActivity activity;

    /**
     * Set only by a user drag, so scrolls started by smoothScrollBy, including the snap itself,
     * add nothing to dragOffset and cause no second snap.
     */
    private boolean dragging = false;
    private float dragOffset;

    EndDateScrollListener(PeriodEditActivity activity) {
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
                        // Example with itemWidth 100: residual 30 scrolls -30 back, residual 70
                        // scrolls 30 on, and residual -70 scrolls 70 - 100 = -30. Each case lands
                        // on the nearest item edge.
                        activity.endDateList.smoothScrollBy(Math.abs(residual) * 2 < activity.itemWidth ? -residual : (residual > 0 ? activity.itemWidth - residual : -residual - activity.itemWidth), 0);
                    } else {
                        // The center child is (visibleDays - 1) / 2, so child 2 when 5 are
                        // visible. Its tag is the day offset from endFirstDate.
                        centerItemPos = (int) recyclerView.getChildAt((activity.visibleDays - 1) / 2).getTag();
                        PeriodEditActivity.dispatchDateSelected(activity, AppSettings.dateUtil.addDays(activity.endFirstDate, centerItemPos));
                    }
                } else {
                    centerItemPos = (int) recyclerView.getChildAt((activity.visibleDays - 1) / 2).getTag();
                    PeriodEditActivity.dispatchDateSelected(activity, AppSettings.dateUtil.addDays(activity.endFirstDate, centerItemPos));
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
        PeriodEditActivity.dispatchDateSelected(activity, AppSettings.dateUtil.addDays(activity.endFirstDate, centerItemPos));
        if (dragging) {
            dragOffset += dx;
        }
    }
}
