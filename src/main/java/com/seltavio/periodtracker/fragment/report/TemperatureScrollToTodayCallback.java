/*
 * After loading, passes to chart.a an index 15 below a target: lastTempDay when firstTempDay is
 * not -1, otherwise today's x index.
 */
package com.seltavio.periodtracker.fragment.report;

class TemperatureScrollToTodayCallback implements TemperatureFragment.DataCallback {
    final TemperatureFragment fragment;

    TemperatureScrollToTodayCallback(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded() {
        if (fragment.firstTempDay != -1) {
            // With lastTempDay 200, the chart gets 185.
            fragment.chart.a((float) (fragment.lastTempDay - 15));
        } else {
            int todayIndex = fragment.getXIndex(System.currentTimeMillis());
            fragment.chart.a((float) (todayIndex - 15));
        }
    }
}
