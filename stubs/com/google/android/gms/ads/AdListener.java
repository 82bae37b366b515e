// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (play-services-ads), which no
// registry serves. Ad services are not rebuilt: no banner ad is ever loaded.
package com.google.android.gms.ads;

/**
 * Hears the events of a banner AdView. The app only ever clears it (sets null), and this stand-in
 * never loads an ad, so there is no event to report.
 */
public abstract class AdListener {
}
