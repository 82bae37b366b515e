// Stand-in for the listener type "d.i" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves: a limit line's listener.
package com.github.mikephil.charting.d;

/**
 * Told when a tap lands on the horizontal limit line it is set on.
 */
public interface i {
    void a();
}
