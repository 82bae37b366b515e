/*
 * Reacts to a Facebook native ad only when it is clicked, recording a GaTracker event with the
 * adapter's context.
 */
package com.seltavio.periodtracker.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.seltavio.periodtracker.util.GaTracker;

class NativeAdListener implements AdListener {
    final IntercourseAdapter adapter;
    NativeAdListener(IntercourseAdapter adapter) {
        this.adapter = adapter;
    }
    /**
     * Errors and loads are ignored, so a failed or loaded ad records nothing.
     */
    public void onError(Ad ad, AdError error) {}
    public void onAdLoaded(Ad ad) {}
    public void onAdClicked(Ad ad) {
        GaTracker.getInstance().sendEventDefault(adapter.context, "Native ad", "点击", "做爱信息页面", null);
    }
}
