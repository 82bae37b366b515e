/*
 * Locks the report pager for the length of a touch. Down turns paging off, and up or cancel turns
 * it on again. It returns false, so the touched view still handles the event as usual.
 */
package com.seltavio.periodtracker.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.ReportActivity;

class ReportTouchLockListener implements View.OnTouchListener {
    final ReportPeriodAdapter adapter;
    ReportTouchLockListener(ReportPeriodAdapter adapter) { this.adapter = adapter; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((ReportActivity) adapter.activity).viewPager.setNoScroll(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((ReportActivity) adapter.activity).viewPager.setNoScroll(false);
                break;
        }
        return false;
    }
}
