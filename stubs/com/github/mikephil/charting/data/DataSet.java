// Stand-in for the shared part of the data sets of an obfuscated fork of an Android charting
// library (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A labelled list of entries. d(boolean) says whether the chart writes each value next to its
 * point; a set whose highlight is on can be picked by a tap.
 */
public abstract class DataSet {
    private final List<o> entries;
    private final String label;
    private boolean drawValues = true;
    boolean highlightEnabled = true;

    DataSet(List<o> entries, String label) {
        this.entries = entries == null ? new ArrayList<o>() : entries;
        this.label = label;
    }

    public void d(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public List<o> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public String getLabel() {
        return label;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }
}
