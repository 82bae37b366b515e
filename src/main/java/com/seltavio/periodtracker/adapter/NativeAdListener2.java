/*
 * Reports native ad clicks on the home page to analytics through the adapter's activity. Load
 * success and load errors are ignored, so an ad that fails to load leaves no log here.
 */
package com.seltavio.periodtracker.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.seltavio.periodtracker.util.GaTracker;

class NativeAdListener2 implements AdListener {
    final MainPageAdapter owner;

    NativeAdListener2(MainPageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        GaTracker.getInstance().sendEventDefault(owner.activity, "Native ad", "点击", "首页MainAdapter", null);
    }
}
