// Stand-in for the listener type "d.f" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves: the value-scrolled listener.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.o;

/**
 * Told, while the chart is dragged, the line entry that sits nearest the centre of the view.
 */
public interface f {
    void a(o entry);
}
