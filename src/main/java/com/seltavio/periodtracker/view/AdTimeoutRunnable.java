package com.seltavio.periodtracker.view;

import com.facebook.ads.AdError;

/**
 * Runs when an ad has not arrived in time: the load counts as "no fill", so the caller stops waiting.
 */
class AdTimeoutRunnable implements Runnable {

    final FanAdView view;

    AdTimeoutRunnable(FanAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.adListener != null) {
            view.adListener.onError(view, AdError.NO_FILL);
        }
    }
}
