// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (SDK 4.x), which no registry
// serves. Ad services are not rebuilt: every load ends in "no fill", posted on the main Looper as
// the SDK calls back on the main thread, so no ad content (title, body, icon) ever exists.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * A native ad for one placement. loadAd() reports AdError.NO_FILL to the listener that is set when
 * the answer is delivered; destroy() drops an answer not yet delivered.
 */
public class NativeAd implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Never answers at once: the answer is posted, so callers may arm a timeout after this call.
     */
    public void loadAd() {
        mainHandler.post(new NativeAdNoFillRunnable(this));
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
    }

    /**
     * Would make the view's clicks count as ad clicks; with no ad loaded there is nothing to tie
     * the view to.
     */
    public void registerViewForInteraction(View view) {
    }

    /** Nothing is ever tied to a view (see registerViewForInteraction). */
    public void unregisterView() {
    }

    /** Null: no ad was loaded. */
    public String getAdTitle() {
        return null;
    }

    /** Null: no ad was loaded. */
    public String getAdCallToAction() {
        return null;
    }

    /** Null: no ad was loaded. */
    public String getAdBody() {
        return null;
    }

    /** Null: no ad was loaded, so there is no icon. */
    public Image getAdIcon() {
        return null;
    }

    /**
     * Shows an ad image in the view. Images come only with a loaded ad, which this stand-in never
     * has, so there is never an image to show and the view is left as it is.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /**
     * An image of a loaded ad, found at a URL.
     */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
