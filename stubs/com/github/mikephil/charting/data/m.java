// Stand-in for the combined data "data.m" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Everything a CombinedChart draws: one x label per index, plus line data and scatter data.
 * Setting the same line or scatter data again changes nothing.
 */
public class m {
    private final List<String> xVals;
    private p lineData;
    private w scatterData;

    public m(List<String> xVals) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
    }

    public void a(p lineData) {
        this.lineData = lineData;
    }

    public void a(w scatterData) {
        this.scatterData = scatterData;
    }

    public List<String> getXVals() {
        return Collections.unmodifiableList(xVals);
    }

    /** The line data, or null. */
    public p getLineData() {
        return lineData;
    }

    /** The scatter data, or null. */
    public w getScatterData() {
        return scatterData;
    }
}
