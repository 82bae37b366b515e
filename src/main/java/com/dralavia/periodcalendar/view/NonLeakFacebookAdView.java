package com.dralavia.periodcalendar.view;

import android.content.Context;

import com.facebook.ads.NativeAd;

/**
 * A native Audience Network ad that holds the application context only, so a loading ad never
 * keeps the screen that asked for it alive.
 */
public class NonLeakFacebookAdView extends NativeAd {

    public NonLeakFacebookAdView(Context context, String placementId) {
        super(context.getApplicationContext(), placementId);
    }
}
