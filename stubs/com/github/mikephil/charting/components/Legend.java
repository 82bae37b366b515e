// Stand-in for the legend of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves.
package com.github.mikephil.charting.components;

/**
 * The row under a chart that names its data sets; c(false) turns it off.
 */
public class Legend {
    private boolean enabled = true;

    public Legend() {
    }

    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
