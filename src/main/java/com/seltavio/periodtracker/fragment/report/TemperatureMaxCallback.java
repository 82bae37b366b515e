/*
 * Post-load callback used when paging to the previous year. It scrolls to lastTempDay, or to index
 * 400 when that is -1, and sets the fake viewport to the same index.
 */
package com.seltavio.periodtracker.fragment.report;

class TemperatureMaxCallback implements TemperatureFragment.DataCallback {
    final TemperatureChartNavListener parent;

    TemperatureMaxCallback(TemperatureChartNavListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoaded() {
        int scrollTo = 400;
        if (parent.fragment.lastTempDay != -1) {
            parent.fragment.scrollToIndex(parent.fragment.lastTempDay);
            scrollTo = parent.fragment.lastTempDay;
        } else {
            parent.fragment.scrollToIndex(400);
        }
        parent.fragment.setFakeViewport(scrollTo);
    }
}
