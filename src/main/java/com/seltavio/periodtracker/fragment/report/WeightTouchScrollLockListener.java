/*
 * Touch listener for a weight report view. It locks the host ReportActivity's pager scrolling on
 * finger down and unlocks it on up or cancel. Moves and other actions, and hosts of any other
 * type, change nothing.
 */
package com.seltavio.periodtracker.fragment.report;

import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.ReportActivity;

class WeightTouchScrollLockListener implements View.OnTouchListener {
    final WeightFragment fragment;

    WeightTouchScrollLockListener(WeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (fragment.activity instanceof ReportActivity) {
                    ((ReportActivity) fragment.activity).viewPager.setNoScroll(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (fragment.activity instanceof ReportActivity) {
                    ((ReportActivity) fragment.activity).viewPager.setNoScroll(false);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
