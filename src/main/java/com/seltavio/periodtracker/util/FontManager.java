/*
 * Lazily loads the system font file Roboto-Medium.ttf once and shares it through a single
 * instance. When loading throws, Typeface.DEFAULT is cached instead, so the file is only tried
 * once.
 */
package com.seltavio.periodtracker.util;

import android.graphics.Typeface;

public class FontManager {

    private static FontManager instance;
    private Typeface typeface;

    public synchronized static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
