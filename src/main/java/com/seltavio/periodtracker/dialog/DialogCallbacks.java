/*
 * Holds a callback interface with one no-argument action.
 */
package com.seltavio.periodtracker.dialog;

public class DialogCallbacks {

    public interface Callback {
        void onAction();
    }
}
