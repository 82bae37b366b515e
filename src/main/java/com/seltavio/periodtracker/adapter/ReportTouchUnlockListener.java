/*
 * Turns the report pager's paging back on for every touch event it sees. It returns false so the
 * view's own touch handling still runs.
 */
package com.seltavio.periodtracker.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.ReportActivity;

class ReportTouchUnlockListener implements View.OnTouchListener {
    final ReportPeriodAdapter adapter;
    ReportTouchUnlockListener(ReportPeriodAdapter adapter) { this.adapter = adapter; }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((ReportActivity) adapter.activity).viewPager.setNoScroll(false);
        return false;
    }
}
