// Stand-in for Facebook Audience Network's com.facebook.ads.AdListener (SDK 4.x), which no registry
// serves. Callbacks come on the main thread, as in the SDK.
package com.facebook.ads;

/**
 * Hears the outcome of an ad load and clicks on a shown ad.
 */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
