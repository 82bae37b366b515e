/*
 * Decides whether a touch on the period status chart belongs to the chart or to the surrounding
 * scrolling views. Down stores the start point and time and locks the pager. Moves go to the chart
 * once the drag is mainly sideways, or after 200 ms. Up and cancel set the slop to 1, clear
 * isPregnant and unlock paging. Every event is consumed.
 */
package com.seltavio.periodtracker.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.view.PeriodStatusView;

class StatusViewTouchListener implements View.OnTouchListener {
    final ReportPeriodAdapter adapter;
    final PeriodStatusView chartView;
    StatusViewTouchListener(ReportPeriodAdapter adapter, PeriodStatusView chartView) {
        this.adapter = adapter;
        this.chartView = chartView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are rounded to the nearest pixel, so 10.6 becomes 11. Down itself is
                // never passed to the chart.
                adapter.lastClickedPosition = (int) (event.getX() + 0.5f);
                adapter.pendingOffset = (int) (event.getY() + 0.5f);
                adapter.isPregnant = false;
                adapter.pendingTimestamp = System.currentTimeMillis();
                ((ReportActivity) adapter.activity).viewPager.setNoScroll(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) (event.getX() + 0.5f);
                int currentY = (int) (event.getY() + 0.5f);
                int dx = Math.abs(currentX - adapter.lastClickedPosition);
                int dy = Math.abs(currentY - adapter.pendingOffset);
                // A start at (100,200) and a move to (120,205) give dx 20 and dy 5, which is
                // horizontal, so isPregnant is set. A move to (105,230) is vertical and leaves
                // isPregnant unchanged.
                boolean movedEnough = dy > 14 || dx > 14;
                if (movedEnough && dx > dy) {
                    ReportPeriodAdapter.applyTouchSlop(adapter, adapter.screenHeight);
                    adapter.isPregnant = true;
                }
                // Once isPregnant is set it stays true for the rest of the gesture. A hold of more
                // than 200 ms also sends moves to the chart.
                if (adapter.isPregnant || System.currentTimeMillis() - adapter.pendingTimestamp > 200) {
                    chartView.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (adapter.recyclerView != null) adapter.recyclerView.setScrollingTouchSlop(1);
                adapter.isPregnant = false;
                ((ReportActivity) adapter.activity).viewPager.setNoScroll(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (adapter.recyclerView != null) adapter.recyclerView.setScrollingTouchSlop(1);
                adapter.isPregnant = false;
                ((ReportActivity) adapter.activity).viewPager.setNoScroll(false);
                break;
        }
        return true;
    }
}
