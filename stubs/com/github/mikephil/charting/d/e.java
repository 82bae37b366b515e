// Stand-in for the listener type "d.e" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves: the chart's paging listener.
package com.github.mikephil.charting.d;

/**
 * Told by CombinedChart when a drag pulls past the left edge (a()) or the right edge (b()) of the
 * data, and when the centre of the view crosses the chart's scroll-to value, going back (c()) or
 * forward (d()).
 */
public interface e {
    void a();

    void b();

    void c();

    void d();
}
