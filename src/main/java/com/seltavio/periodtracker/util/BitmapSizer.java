package com.seltavio.periodtracker.util;

import android.graphics.Bitmap;

/**
 * Measures bitmaps for the memory caches: the size of a bitmap is the bytes of its pixels.
 */
public class BitmapSizer {

    public static int sizeOf(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
