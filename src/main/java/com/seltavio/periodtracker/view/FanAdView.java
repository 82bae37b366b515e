package com.seltavio.periodtracker.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdListener;
import com.dralavia.periodcalendar.view.NonLeakFacebookAdView;

public class FanAdView extends NonLeakFacebookAdView {

    AdListener adListener;
    private Runnable timeoutRunnable;
    private Handler handler = new Handler(Looper.getMainLooper());

    public FanAdView(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public void setAdListener(AdListener l) {
        adListener = l;
        timeoutRunnable = new AdTimeoutRunnable(this);
        super.setAdListener(l);
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // Times out after 10 seconds on the main looper. timeoutRunnable is created in
        // setAdListener and again here after a cancel, so setAdListener must be called before loadAd.
        if (timeoutRunnable == null && adListener != null) {
            timeoutRunnable = new AdTimeoutRunnable(this);
        }
        handler.postDelayed(timeoutRunnable, 10 * 1000);
    }

    /**
     * Called by the load listener once the ad has arrived; stops the timeout.
     */
    public void onLoaded() {
        cancelTimeout();
    }

    /**
     * Calling this again after the timeout has been removed does nothing.
     */
    public void cancelTimeout() {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }
}
