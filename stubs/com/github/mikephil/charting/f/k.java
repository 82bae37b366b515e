// Stand-in for the formatter type "f.k" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.f;

/**
 * Turns a value into the text the chart draws for it (axis labels, value texts).
 */
public interface k {
    String a(float value);
}
