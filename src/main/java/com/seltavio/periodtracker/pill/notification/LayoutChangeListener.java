/*
 * Reacts to height changes of the injection screen's custom layout by hiding the add button at
 * once or posting a delayed message to handler4.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.view.CustomRelativeLayout;

class LayoutChangeListener implements CustomRelativeLayout.OnSizeChangedListener {
    final InjectionSetDaysActivity activity;

    LayoutChangeListener(InjectionSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged2(int w, int h, int oldw, int oldh) {
        // A shorter layout hides the button now; equal or taller height schedules message 0 after
        // 500 ms instead.
        if (oldh > h) {
            activity.addButton.setVisibility(View.GONE);
            activity.supportInvalidateOptionsMenu();
        } else {
            activity.handler4.sendEmptyMessageDelayed(0, 500);
        }
    }
}
