/*
 * Re-enables swiping in the report activity's view pager whenever the period list card is touched.
 */
package com.seltavio.periodtracker.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.ReportActivity;

class ScrollResetTouchListener implements View.OnTouchListener {
    final ReportPeriodAdapter adapter;
    ScrollResetTouchListener(ReportPeriodAdapter reportPeriodAdapter) {
        adapter = reportPeriodAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((ReportActivity) adapter.activity).viewPager.setNoScroll(false);
        // Returning false leaves the event unconsumed, so the card's normal touch handling still
        // runs.
        return false;
    }
}
