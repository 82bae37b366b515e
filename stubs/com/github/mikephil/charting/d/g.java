// Stand-in for the listener type "d.g" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves: the value-selected listener.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.o;

/**
 * Told when a tap selects an entry (with the index of its data set and the highlight), or a()
 * when a tap hits no entry.
 */
public interface g {
    void a(o entry, int dataSetIndex, com.github.mikephil.charting.f.d highlight);

    void a();
}
