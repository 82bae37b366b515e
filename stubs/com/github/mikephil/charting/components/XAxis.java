// Stand-in for XAxis of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The x axis: the data's x labels, a second label row the caller keeps and edits (w() returns the
 * same list), a title and a caption, and highlight bands (c) behind the data. e(n) skips n labels
 * after each drawn one.
 */
public class XAxis extends AxisBase {

    /** Where the label rows go. */
    public enum XAxisPosition {
        /** x labels below the data, the second row above it. */
        BOTH_SIDED
    }

    private XAxisPosition position;
    private int labelSkip;
    private String title = "";
    private String caption = "";
    private List<String> secondRow = new ArrayList<String>();
    private final List<c> bands = new CopyOnWriteArrayList<c>();

    public XAxis() {
    }

    public void a(XAxisPosition position) {
        this.position = position;
    }

    /** Number of labels skipped after each drawn label. */
    public void e(int labelSkip) {
        this.labelSkip = Math.max(0, labelSkip);
    }

    /** Title drawn at the start of the second row. */
    public void a(String title) {
        this.title = title;
    }

    /** Caption drawn at the start of the x label row. */
    public void b(String caption) {
        this.caption = caption;
    }

    /** The second label row, one text per x index; kept by reference. */
    public void b(List<String> labels) {
        secondRow = labels == null ? new ArrayList<String>() : labels;
    }

    public List<String> w() {
        return secondRow;
    }

    public void a(c band) {
        bands.add(band);
    }

    /** Removes every band. */
    public void y() {
        bands.clear();
    }

    public List<c> getBands() {
        return bands;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public int getLabelSkip() {
        return labelSkip;
    }

    public String getTitle() {
        return title;
    }

    public String getCaption() {
        return caption;
    }
}
