/*
 * Background thread that fills the fertile report's data holder from the first stored cycle: the
 * start, the period end, the next start and, when available, three fertile indices. It then
 * refreshes the fragment and sends message 0 to its handler. The fragment's loading flag is true
 * while the thread runs and is cleared on both paths.
 */
package com.seltavio.periodtracker.fragment.report;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;

class FertileDataLoadThread extends Thread {
    final FertileFragment fragment;

    FertileDataLoadThread(FertileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.loading = true;
            // Any exception from here on skips the refresh and the handler message; the catch only
            // prints it and clears loading.
            PeriodCompat cycle = AppSettings.periods.get(0);
            long start = cycle.getStartDate();
            long end = AppSettings.DateUtil.addDays(start, Math.abs(cycle.getPeriodLength(true)));
            long nextStart = AppSettings.DateUtil.addDays(start, cycle.getCycleLength());
            fragment.fertileData.setStartMillis(start);
            fragment.fertileData.setEndMillis(end);
            fragment.fertileData.setLastMillis(nextStart);
            ArrayList<Integer> fertileIndices = AppSettings.DateUtil.getFertileIndices(fragment.context, cycle);
            // The indices are applied only when exactly three come back, in the order period
            // length, max cycle, min cycle; otherwise the previous values stay.
            if (fertileIndices != null && fertileIndices.size() == 3) {
                fragment.fertileData.setPeriodLength(fertileIndices.get(0));
                fragment.fertileData.setMaxCycle(fertileIndices.get(1));
                fragment.fertileData.setMinCycle(fertileIndices.get(2));
            }
            fragment.refreshViews();
            fragment.handler.sendEmptyMessage(0);
            fragment.loading = false;
        } catch (Exception e) {
            e.printStackTrace();
            fragment.loading = false;
        }
    }
}
