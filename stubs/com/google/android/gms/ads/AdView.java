// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (play-services-ads), which no
// registry serves. Ad services are not rebuilt: the view never holds an ad and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner ad view that stays empty. pause/resume have no ad to pause or resume; destroy drops the
 * listener.
 */
public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** No ad is shown, so there is nothing to resume. */
    public void resume() {
    }

    /** No ad is shown, so there is nothing to pause. */
    public void pause() {
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
