// Stand-in for the x highlight band "components.c" of an obfuscated fork of an Android charting
// library (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.components;

/**
 * A band over the x indexes from start up to (not including) end, filled in one colour over the
 * whole height of the data area, with an optional label at its top.
 */
public class c {
    private final int startX;
    private final int endX;
    private int color;
    private String label;
    private int labelColor = android.graphics.Color.BLACK;

    public c(int startX, int endX) {
        this.startX = startX;
        this.endX = endX;
    }

    /** Fill colour (ARGB; translucent colours let the grid show). */
    public void a(int color) {
        this.color = color;
    }

    public void a(String label) {
        this.label = label;
    }

    /** Label colour. */
    public void b(int color) {
        labelColor = color;
    }

    public int getStartX() {
        return startX;
    }

    public int getEndX() {
        return endX;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public int getLabelColor() {
        return labelColor;
    }
}
