/*
 * Toggle for fertilityTest value 2: if it is already 2, it resets to 0 and removes record 2:2.
 * Otherwise it sets 2 and adds 2:2 to the cell's note. The fertility buttons are recolored either
 * way.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

class TestToggle22Listener implements View.OnClickListener {
    final NoteTestActivity activity;

    TestToggle22Listener(NoteTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fertilityTest == 2) {
            activity.fertilityTest = 0;
            activity.removeTestRecord("2:2");
        } else {
            activity.fertilityTest = 2;
            activity.cell.getNote().addTestRecord("2:2");
        }
        activity.colorFertilityTests();
    }
}
