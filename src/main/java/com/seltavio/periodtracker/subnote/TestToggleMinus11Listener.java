/*
 * Toggle for the negative ovulation-test value. A click while ovulationTest is below zero resets
 * it to 0 and removes record 1:-1. Otherwise it sets -1 and adds 1:-1 to the cell's note, then
 * recolors the ovulation buttons.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

class TestToggleMinus11Listener implements View.OnClickListener {
    final NoteTestActivity activity;

    TestToggleMinus11Listener(NoteTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.ovulationTest < 0) {
            activity.ovulationTest = 0;
            activity.removeTestRecord("1:-1");
        } else {
            activity.ovulationTest = -1;
            activity.cell.getNote().addTestRecord("1:-1");
        }
        activity.colorOvulationTests();
    }
}
