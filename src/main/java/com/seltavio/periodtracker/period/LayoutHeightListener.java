package com.seltavio.periodtracker.period;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs once, before the first draw. Content taller than 70% of the screen shows the top tip
 * instead of the bottom one. On a 1920 pixel screen the threshold is 1344 pixels.
 */
class LayoutHeightListener implements ViewTreeObserver.OnPreDrawListener {
    final PeriodEditActivity activity;

    LayoutHeightListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        int displayHeight = activity.getResources().getDisplayMetrics().heightPixels;
        if (activity.contentView.getHeight() > (double) displayHeight * 0.7) {
            activity.bottomTip.setVisibility(View.GONE);
            activity.topTip.setVisibility(View.VISIBLE);
        } else {
            activity.bottomTip.setVisibility(View.VISIBLE);
            activity.topTip.setVisibility(View.GONE);
        }
        // Removing itself keeps the check from running on every later draw.
        activity.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
