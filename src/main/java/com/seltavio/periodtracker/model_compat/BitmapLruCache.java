/*
 * LRU cache of bitmaps whose capacity is measured by BitmapSizer.sizeOf rather than by entry
 * count, so maxSize is a size budget.
 */
package com.seltavio.periodtracker.model_compat;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.seltavio.periodtracker.util.BitmapSizer;

class BitmapLruCache extends LruCache<String, Bitmap> {

    final AdCache owner;

    BitmapLruCache(AdCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return BitmapSizer.sizeOf(bitmap);
    }

}
