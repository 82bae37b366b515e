// Part of the stand-in for Facebook Audience Network (com.facebook.ads, SDK 4.x), which no registry
// serves: delivers the "no fill" answer of NativeAd.loadAd on the main thread.
package com.facebook.ads;

/**
 * Tells the ad's current listener, if any, that no ad could be loaded.
 */
class NativeAdNoFillRunnable implements Runnable {
    final NativeAd ad;

    NativeAdNoFillRunnable(NativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        AdListener listener = ad.adListener;
        if (listener != null) {
            listener.onError(ad, AdError.NO_FILL);
        }
    }
}
