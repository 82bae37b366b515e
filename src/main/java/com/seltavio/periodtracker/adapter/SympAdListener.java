/*
 * Reacts only to ad clicks, logging an analytics event with the adapter's context. Load and error
 * callbacks are left empty, so they have no effect.
 */
package com.seltavio.periodtracker.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.seltavio.periodtracker.util.GaTracker;

class SympAdListener implements AdListener {
    final ReportSympAdapter adapter;
    SympAdListener(ReportSympAdapter adapter) { this.adapter = adapter; }
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        GaTracker.getInstance().sendEventDefault(adapter.context, "Native ad", "点击", "ReportSympAdapter", null);
    }
}
