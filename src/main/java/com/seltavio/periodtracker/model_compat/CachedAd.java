/*
 * One loaded native ad, its decoded icon and its load time in milliseconds.
 */
package com.seltavio.periodtracker.model_compat;

import android.graphics.Bitmap;

import com.facebook.ads.NativeAd;

public class CachedAd {
    public Bitmap icon;
    public NativeAd nativeAd;
    public long loadedAt;
}
