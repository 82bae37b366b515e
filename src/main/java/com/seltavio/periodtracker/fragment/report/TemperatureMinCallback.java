/*
 * Post-load callback used when paging to the next year. It scrolls to firstTempDay, or to index 0
 * when that is -1, and sets the fake viewport to the same index.
 */
package com.seltavio.periodtracker.fragment.report;

class TemperatureMinCallback implements TemperatureFragment.DataCallback {
    final TemperatureChartNavListener parent;

    TemperatureMinCallback(TemperatureChartNavListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoaded() {
        int scrollTo = 0;
        if (parent.fragment.firstTempDay != -1) {
            parent.fragment.scrollToIndex(parent.fragment.firstTempDay);
            scrollTo = parent.fragment.firstTempDay;
        } else {
            parent.fragment.scrollToIndex(0);
        }
        parent.fragment.setFakeViewport(scrollTo);
    }
}
