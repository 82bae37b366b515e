/*
 * Chooses how the grid reacts once PeriodEditUtil reports a change. A day that had no shown record
 * and is now new plays its check animation before the grid is rebuilt; any other change rebuilds
 * the grid at once.
 */
package com.seltavio.periodtracker.calendar;

import com.seltavio.periodtracker.util.PeriodEditUtil;

/**
 * 编辑结果回调
 */
class EditResultCallback implements PeriodEditUtil.OnChangedListener {
    final DayClickListener outer;

    EditResultCallback(DayClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onChanged(boolean isNew) {
        if (!outer.hasData && isNew) {
            outer.dayView.setAnimationListener(new DayAnimationCallback(this));
            outer.dayView.startAnimation();
        } else {
            outer.outer.buildCalendar();
        }
    }
}
