// Stand-in for the listener type "d.j" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves: the touch-state listener.
package com.github.mikephil.charting.d;

/**
 * Told a() when a finger goes down on the chart and b() when it is lifted or the touch is
 * cancelled.
 */
public interface j {
    void a();

    void b();
}
