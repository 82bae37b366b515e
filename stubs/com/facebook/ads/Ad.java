// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (SDK 4.x), which no registry serves.
// Ad services are not rebuilt: see NativeAd.
package com.facebook.ads;

/**
 * An ad unit; listeners receive the ad that called them back.
 */
public interface Ad {
}
