/*
 * Reloads the intercourse report in a fixed order: counts, then ranges, then the summary, then the
 * shared item section.
 */
package com.seltavio.periodtracker.fragment.report;

class IntercourseRefreshRunnable implements Runnable {
    final IntercourseFragment fragment;

    IntercourseRefreshRunnable(IntercourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadCounts();
        fragment.loadRanges();
        fragment.loadSummary();
        fragment.refreshBbs();
    }
}
