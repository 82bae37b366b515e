/*
 * Toggle for fertilityTest value 1: if it is already 1, it resets to 0 and removes record 2:1.
 * Otherwise it sets 1 and adds 2:1 to the cell's note. The fertility buttons are recolored either
 * way.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

class TestToggle21Listener implements View.OnClickListener {
    final NoteTestActivity activity;

    TestToggle21Listener(NoteTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fertilityTest == 1) {
            activity.fertilityTest = 0;
            activity.removeTestRecord("2:1");
        } else {
            activity.fertilityTest = 1;
            activity.cell.getNote().addTestRecord("2:1");
        }
        activity.colorFertilityTests();
    }
}
