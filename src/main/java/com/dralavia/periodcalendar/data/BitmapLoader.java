package com.dralavia.periodcalendar.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawable resources into bitmaps for the views that draw icons on a canvas.
 */
public class BitmapLoader {

    /**
     * The drawable resId decoded at the screen density; null when it cannot be decoded.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap load(Context context, int resId) {
        return loadBitmap(context, resId);
    }
}
