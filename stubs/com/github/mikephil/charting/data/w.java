// Stand-in for the scatter data "data.w" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The scatter data sets of a chart.
 */
public class w {
    private final List<x> dataSets = new ArrayList<x>();

    public w() {
    }

    public void a(x dataSet) {
        dataSets.add(dataSet);
    }

    public List<x> getDataSets() {
        return Collections.unmodifiableList(dataSets);
    }
}
