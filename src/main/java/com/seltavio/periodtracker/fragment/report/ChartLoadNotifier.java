/*
 * Posted to the UI thread by ChartDataLoader; calls the callback's onLoaded and does nothing when
 * no callback was given.
 */
package com.seltavio.periodtracker.fragment.report;

class ChartLoadNotifier implements Runnable {
    final ChartDataLoader owner;

    ChartLoadNotifier(ChartDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onLoaded();
        }
    }
}
