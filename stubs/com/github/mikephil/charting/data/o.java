// Stand-in for the entry type "data.o" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.data;

/**
 * One value of a data set: a y value at an x index, with the caller's object attached.
 */
public class o {
    private final float value;
    private final int xIndex;
    private final Object data;

    public o(float value, int xIndex, Object data) {
        this.value = value;
        this.xIndex = xIndex;
        this.data = data;
    }

    /** The y value. */
    public float b_() {
        return value;
    }

    /** The x index. */
    public int f() {
        return xIndex;
    }

    /** The object attached by the caller. */
    public Object g() {
        return data;
    }
}
