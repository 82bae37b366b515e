/*
 * Receives the result of one FanAdView load started by AdCache.loadAds. A matching success becomes
 * a CachedAd stamped with its load time and goes on to the icon download, which reports completion
 * itself. A mismatch or an error reports onLoadDone here. Either way the listener detaches itself
 * afterwards.
 */
package com.seltavio.periodtracker.model_compat;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.seltavio.periodtracker.view.FanAdView;

class AdLoadListener implements AdListener {

    final AdCache cache;
    final FanAdView adView;
    final Context context;

    AdLoadListener(AdCache cache, FanAdView adView, Context context) {
        this.cache = cache;
        this.adView = adView;
        this.context = context;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only a callback for this listener's own view is cached; any other ad just counts as a
        // finished load.
        if (ad == adView) {
            adView.onLoaded();
            CachedAd ca = new CachedAd();
            ca.nativeAd = adView;
            ca.loadedAt = System.currentTimeMillis();
            cache.downloadIcon(context, ca);
        }
        else {
            cache.onLoadDone();
        }
        adView.setAdListener(null);
        Log.e("AdService", "onAdLoaded:" + cache.pendingLoads);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        cache.onLoadDone();
        Log.e("AdService", "load ads faild:" + cache.pendingLoads + "/" + error.getErrorMessage());
        adView.setAdListener(null);
    }

}
