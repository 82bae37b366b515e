/*
 * When a day's check animation ends, rebuilds the whole grid through the builder reached via the
 * edit-callback and click-listener chain.
 */
package com.seltavio.periodtracker.calendar;

/**
 * 日期动画回调
 */
class DayAnimationCallback implements DayView.AnimationListener {
    final EditResultCallback parent;

    DayAnimationCallback(EditResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd() {
        parent.outer.outer.buildCalendar();
    }
}
