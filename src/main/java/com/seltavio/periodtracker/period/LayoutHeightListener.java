/*
 * Decides once, just before the card's first draw, which delete text to show: the scrolling
 * variant when the card is taller than 70% of the screen, otherwise the plain one. On a 1000 px
 * display a 701 px card switches. The listener then removes itself, so later size changes are not
 * rechecked, and it returns true so the frame still draws.
 */
package com.seltavio.periodtracker.period;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutHeightListener implements ViewTreeObserver.OnPreDrawListener {
    final PeriodEditActivity activity;

    LayoutHeightListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        int displayHeight = activity.getResources().getDisplayMetrics().heightPixels;
        if (activity.cardView.getHeight() > (double) displayHeight * 0.7) {
            activity.deleteText.setVisibility(View.GONE);
            activity.deleteScrollText.setVisibility(View.VISIBLE);
        } else {
            activity.deleteText.setVisibility(View.VISIBLE);
            activity.deleteScrollText.setVisibility(View.GONE);
        }
        activity.cardView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
