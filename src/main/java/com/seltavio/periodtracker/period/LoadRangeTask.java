/*
 * Background job from CalendarScrollListener that marks noted days between from and to in the
 * activity's shared day map, then posts message 102 to handler3 as CalendarLoadTask does.
 */
package com.seltavio.periodtracker.period;

import com.seltavio.periodtracker.util.PeriodEditUtil;

class LoadRangeTask implements Runnable {
    final CalendarScrollListener owner;
    final long from, to;

    LoadRangeTask(CalendarScrollListener owner, long from, long to) {
        this.owner = owner;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        PeriodEditUtil.markNotedDays(owner.activity, owner.activity.dayRecords, from, to);
        owner.activity.handler3.sendEmptyMessage(102);
    }
}
