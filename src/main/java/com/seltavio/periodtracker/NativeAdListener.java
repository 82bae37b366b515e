/*
 * Ad listener for the calendar screen that reacts only to clicks, logging them as an analytics
 * event. Load errors and successful loads are ignored.
 */
package com.seltavio.periodtracker;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.seltavio.periodtracker.util.GaTracker;

class NativeAdListener implements AdListener {

    final CalendarActivity activity;

    NativeAdListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Unlike the screen's other events, pageName is passed third here, after the fixed ad
        // string and the action.
        GaTracker.getInstance().sendEventDefault(activity, "Native ad", "点击", activity.pageName, null);
    }
}
