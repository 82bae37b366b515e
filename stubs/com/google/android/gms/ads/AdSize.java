// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (play-services-ads), which no
// registry serves. Keeps the documented smart-banner height rule, which the weight chart's layout
// uses to leave room for a banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The size of a banner ad. The only size used, SMART_BANNER, spans the screen width and is 32 dp
 * high on screens up to 400 dp high, 50 dp up to 720 dp, and 90 dp on taller screens.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = (int) (metrics.heightPixels / metrics.density);
        int heightDp;
        if (screenHeightDp <= 400) {
            heightDp = 32;
        } else if (screenHeightDp <= 720) {
            heightDp = 50;
        } else {
            heightDp = 90;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, metrics);
    }
}
