// Stand-in for the line data "data.p" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The line data sets of a chart.
 */
public class p {
    private final List<q> dataSets = new ArrayList<q>();

    public p() {
    }

    public void a(q dataSet) {
        dataSets.add(dataSet);
    }

    public List<q> getDataSets() {
        return Collections.unmodifiableList(dataSets);
    }
}
