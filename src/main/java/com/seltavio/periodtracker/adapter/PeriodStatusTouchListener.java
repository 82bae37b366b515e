/*
 * Handles touches on the period status view so that horizontal drags go to it and vertical ones
 * can still scroll the list. On down it stores the rounded touch point in the adapter's cardType
 * and lastPosition and the time in lastUpdateTime. On move it decides whether the status view
 * takes over, and on up or cancel it resets the flag and the list's touch slop. Every event is
 * consumed.
 */
package com.seltavio.periodtracker.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.view.PeriodStatusView;

class PeriodStatusTouchListener implements View.OnTouchListener {
    final MainPageAdapter adapter;
    final PeriodStatusView statusView;

    PeriodStatusTouchListener(MainPageAdapter adp, PeriodStatusView sv) {
        adapter = adp;
        statusView = sv;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Adding 0.5 before the cast rounds a non-negative coordinate to the nearest
                // pixel. The down event itself is not passed on to statusView.
                adapter.cardType = (int) (event.getX() + 0.5f);
                adapter.lastPosition = (int) (event.getY() + 0.5f);
                adapter.hasHeader = false;
                adapter.lastUpdateTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean moved;
                x = (int) (event.getX() + 0.5f);
                int y = (int) (event.getY() + 0.5f);
                int dHorizontal = Math.abs(x - adapter.cardType);
                int dVertical = Math.abs(y - adapter.lastPosition);
                // A drag counts only past 14 px on either axis. For example, moving from (100,50)
                // to (120,55) gives dHorizontal 20 and dVertical 5, so the status view takes over.
                if (dVertical > 14) {
                    moved = true;
                } else if (dHorizontal > 14) {
                    moved = true;
                } else {
                    moved = false;
                }
                // A mostly horizontal drag is taken over by the status view
                if (moved && dHorizontal > dVertical) {
                    adapter.interceptParentEvent(adapter.screenHeight);
                    adapter.hasHeader = true;
                }
                // Events also reach the status view when the finger has stayed down for more than
                // 200 ms, so a slow press can pick days without any horizontal drag.
                if (adapter.hasHeader || System.currentTimeMillis() - adapter.lastUpdateTime > 200) {
                    statusView.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (adapter.recyclerView != null) {
                    // Constant 1 is RecyclerView.TOUCH_SLOP_PAGING.
                    adapter.recyclerView.setScrollingTouchSlop(1);
                }
                adapter.hasHeader = false;
                break;
        }
        return true;
    }
}
