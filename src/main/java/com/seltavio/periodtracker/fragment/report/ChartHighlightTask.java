/*
 * Passes the period list gathered by ChartDataLoader to its fragment's syncPeriods, run on the
 * fragment's executor.
 */
package com.seltavio.periodtracker.fragment.report;

import java.util.List;

class ChartHighlightTask implements Runnable {
    final ChartDataLoader owner;
    final List items;

    ChartHighlightTask(ChartDataLoader owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.fragment.syncPeriods(items);
    }
}
